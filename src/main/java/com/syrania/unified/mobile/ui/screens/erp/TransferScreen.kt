/*
 * Shows transfer orders filtered by status and lets the user ship, receive or cancel them through
 * NetworkModule.transferApi. TransferScreen holds the list, the loading and saving flags, and the
 * order waiting for cancel confirmation. Each TransferCard keeps its own ship and receive
 * confirmation flags and calls back into the screen's ship, receive and cancel functions. Every
 * successful action calls load() to refetch the list for the current filter. While any request
 * runs, the shared saving flag disables the action buttons on every card and in every dialog.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.TransferOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 库存调拨
 *
 *  - 单据生命周期: pending(待发出) → shipped(已发出出库) → received(已接收入库)
 *  - 仅 pending 状态显示"取消"按钮
 *  - 列表装载按 status 过滤, 全部 = null
 *  - ship/receive 请求体为空 map
 */

@Composable
fun TransferScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var items by remember { mutableStateOf<List<TransferOrder>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // Holds "all" or a status key; load() sends "all" as a null status, so the server returns
    // every status.
    var statusFilter by remember { mutableStateOf<String>("all") }
    // One flag is shared by ship, receive and cancel, and each card and dialog reads it to disable
    // its buttons.
    var saving by remember { mutableStateOf(false) }
    // A non-null value opens the cancel dialog for that order. It is cleared on dismiss or on a
    // successful cancel, and kept after a failure so the user can retry.
    var cancelTarget by remember { mutableStateOf<TransferOrder?>(null) }

    /** 加载调拨列表. */
    val loadJob = remember { mutableStateOf<Job?>(null) }
    // Cancels any previous load before starting a new one, so only the latest filter's result
    // reaches items. Switching quickly from pending to shipped drops the pending request.
    fun load() {
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading = true
            // runCatching also catches CancellationException. The ensureActive() after it rethrows
            // when this job was cancelled, so a superseded load shows no failure toast and leaves
            // loading to the newer job.
            runCatching {
                val resp = NetworkModule.transferApi.list(
                    status = if (statusFilter == "all") null else statusFilter
                )
                // A null data field gives an empty list, which shows the empty state; on failure
                // the previous items stay.
                items = resp.data ?: emptyList()
            }.also { ensureActive() }.onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            // Reached only when the job was not cancelled, because ensureActive() above throws
            // first.
            loading = false
        }
    }

    /** 发出: pending → shipped(扣减 From 仓库存). */
    fun ship(id: Long) {
        // runCatching with getOrNull turns any exception into null, which falls to the else branch
        // with the fallback text. Only code 0 counts as success; otherwise the server's msg is
        // shown if present.
        scope.launch {
            saving = true
            val resp = runCatching { NetworkModule.transferApi.ship(id, emptyMap()) }.getOrNull()
            saving = false
            if (resp?.code == 0) {
                Toast.makeText(ctx, "已发出出库", Toast.LENGTH_SHORT).show()
                // Refetches with the current filter, so under the pending filter the shipped order
                // drops out of the list.
                load()
            } else Toast.makeText(ctx, resp?.msg ?: "发出失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /** 接收: shipped → received(增加 To 仓库存). */
    fun receive(id: Long) {
        // Follows the same pattern as ship: exceptions become null, and only code 0 reloads the
        // list.
        scope.launch {
            saving = true
            val resp = runCatching { NetworkModule.transferApi.receive(id, emptyMap()) }.getOrNull()
            saving = false
            if (resp?.code == 0) {
                Toast.makeText(ctx, "已接收入库", Toast.LENGTH_SHORT).show()
                load()
            } else Toast.makeText(ctx, resp?.msg ?: "接收失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /** 取消调拨单; 成功后关闭确认框并刷新. */
    fun cancel(id: Long) {
        // Unlike ship and receive, the confirmation here lives at screen level. cancelTarget is
        // cleared only on success, so after a failure the dialog stays open with its buttons
        // enabled again.
        scope.launch {
            saving = true
            val resp = runCatching { NetworkModule.transferApi.cancel(id) }.getOrNull()
            saving = false
            if (resp?.code == 0) {
                Toast.makeText(ctx, "已取消调拨", Toast.LENGTH_SHORT).show()
                cancelTarget = null
                load()
            } else Toast.makeText(ctx, resp?.msg ?: "取消失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }

    // Runs on first composition and again on each filter change. load() launches in the screen
    // scope, not in this effect's coroutine.
    LaunchedEffect(statusFilter) { load() }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("库存调拨", onBack)
        HBFilterChips(
            items = listOf("all" to "全部", "pending" to "待发出", "shipped" to "已发出", "received" to "已接收"),
            selected = statusFilter,
            onSelect = { statusFilter = it }
        )
        // loading is checked first, so during every reload the list is replaced by the loading row
        // even when items already exist.
        when {
            loading -> HBLoadingRow()
            items.isEmpty() -> HBEmptyState("暂无调拨单")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                // Each card gets the shared saving flag. Its cancel callback only opens the
                // screen's dialog, while ship and receive confirm inside the card.
                items(items) { t ->
                    TransferCard(
                        order = t,
                        saving = saving,
                        onShip = { ship(t.id) },
                        onReceive = { receive(t.id) },
                        onCancel = { cancelTarget = t }
                    )
                }
            }
        }
    }

    // Dismissing by tapping outside is ignored while saving. The message falls back to "TR-<id>"
    // when orderNo is null, the same label the card shows.
    cancelTarget?.let { t ->
        AlertDialog(
            onDismissRequest = { if (!saving) cancelTarget = null },
            confirmButton = {
                TextButton(onClick = { cancel(t.id) }, enabled = !saving) {
                    Text(if (saving) "处理中…" else "确认取消", color = HBColor.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { cancelTarget = null }, enabled = !saving) { Text("保留") }
            },
            title = { Text("取消调拨", fontSize = 14.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Text(
                    "确认取消调拨单「${t.orderNo ?: "TR-${t.id}"}」吗？" +
                        "取消后该单不再发出, 此操作不可撤销。",
                    color = HBColor.textSub, fontSize = 13.sp
                )
            }
        )
    }
}

/**
 * Renders one order card. Its buttons depend on status: pending shows ship and cancel, shipped
 * shows receive. Ship and receive each open a confirmation dialog owned by the card before calling
 * back.
 */
@Composable
private fun TransferCard(
    order: TransferOrder,
    saving: Boolean,
    onShip: () -> Unit,
    onReceive: () -> Unit,
    onCancel: () -> Unit
) {
    // 确认对话框状态按单据 id 记忆
    var confirmShip by remember(order.id) { mutableStateOf(false) }
    // Because items() is given no key, a composition slot can show a different order after a
    // reload. Keying on order.id resets these flags to false when that happens.
    var confirmReceive by remember(order.id) { mutableStateOf(false) }
    val (statusText, statusColor) = HBStatusMap.transfer(order.status)

    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp)).background(Color.White).padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                order.orderNo ?: "TR-${order.id}",
                color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            HBStatusPill(statusText, statusColor)
        }
        Spacer(Modifier.height(8.dp))
        // 仓库流向: 从 A 仓 → 到 B 仓
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("从", color = HBColor.textLight, fontSize = 10.sp)
                Text(
                    "仓#${order.fromWarehouseId ?: "-"}",
                    color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.Medium
                )
            }
            // 箭头 → 表示流向
            Text("→", color = HBColor.primary, fontSize = 16.sp)
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("到", color = HBColor.textLight, fontSize = 10.sp)
                Text(
                    "仓#${order.toWarehouseId ?: "-"}",
                    color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.Medium
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "共 ${order.totalQty} 件",
            color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
        )
        order.createTime?.let {
            Text(
                it.take(16).replace("T", " "),
                color = HBColor.textLight, fontSize = 10.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
        // 状态驱动操作按钮
        when (order.status) {
            "pending" -> {
                // Only pending and shipped get buttons; received or any other status shows none.
                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TransferActionBtn(
                        "发出出库", HBColor.primary,
                        enabled = !saving,
                        modifier = Modifier.weight(1f),
                        onClick = { confirmShip = true }
                    )
                    Spacer(Modifier.width(8.dp))
                    // This button calls onCancel directly, and the screen's dialog asks for
                    // confirmation.
                    TransferActionBtn(
                        "取消", HBColor.danger,
                        enabled = !saving,
                        modifier = Modifier.weight(1f),
                        outlined = true,
                        onClick = { onCancel() }
                    )
                }
            }
            "shipped" -> {
                Spacer(Modifier.height(10.dp))
                TransferActionBtn(
                    "接收入库", HBColor.success,
                    enabled = !saving,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { confirmReceive = true }
                )
            }
        }
    }

    // The confirm button closes this dialog first and then calls onShip, which starts the request
    // in the screen's scope.
    if (confirmShip) {
        AlertDialog(
            onDismissRequest = { if (!saving) confirmShip = false },
            confirmButton = {
                TextButton(onClick = { confirmShip = false; onShip() }, enabled = !saving) {
                    Text(if (saving) "处理中…" else "确认发出", color = HBColor.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmShip = false }, enabled = !saving) { Text("再想想") }
            },
            title = { Text("发出出库", fontSize = 14.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Text(
                    "确认将「${order.orderNo ?: "TR-${order.id}"}」从仓#${order.fromWarehouseId ?: "-"}" +
                        "发出至仓#${order.toWarehouseId ?: "-"}吗？发出将从来源仓扣减库存。",
                    color = HBColor.textSub, fontSize = 13.sp
                )
            }
        )
    }
    // The message names only the destination warehouse, since receiving adds stock there.
    if (confirmReceive) {
        AlertDialog(
            onDismissRequest = { if (!saving) confirmReceive = false },
            confirmButton = {
                TextButton(onClick = { confirmReceive = false; onReceive() }, enabled = !saving) {
                    Text(if (saving) "处理中…" else "确认接收", color = HBColor.success)
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmReceive = false }, enabled = !saving) { Text("再想想") }
            },
            title = { Text("接收入库", fontSize = 14.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Text(
                    "确认接收「${order.orderNo ?: "TR-${order.id}"}」入仓#${order.toWarehouseId ?: "-"}" +
                        "吗？接收后将增加目标仓库存。",
                    color = HBColor.textSub, fontSize = 13.sp
                )
            }
        )
    }
}

/**
 * Draws a tinted, rounded text button. Outlined buttons use a lighter 0.08 background alpha
 * instead of 0.12. When disabled, clicks are ignored and the text fades to 0.4 alpha, but the
 * background is unchanged.
 */
@Composable
private fun TransferActionBtn(
    text: String,
    color: Color,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    outlined: Boolean = false,
    onClick: () -> Unit
) {
    // clip comes before background so the tint follows the rounded corners. Padding comes after
    // clickable so the padded area also takes taps.
    Box(
        modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = if (outlined) 0.08f else 0.12f))
            .clickable(enabled = enabled) { onClick() }
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            color = if (enabled) color else color.copy(alpha = 0.4f),
            fontSize = 13.sp, fontWeight = FontWeight.SemiBold
        )
    }
}
