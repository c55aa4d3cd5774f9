/*
 * Shows production work orders filtered by status and lets the user complete or cancel them
 * through confirmation dialogs. ProductionScreen keeps the list, the filter, the two dialog
 * targets and a shared saving flag in remembered state. Changing the filter runs load(), which
 * cancels any earlier fetch and replaces the list. Tapping a card's pill only sets completeTarget
 * or cancelTarget, and a non-null target opens the matching dialog. A successful call closes that
 * dialog and calls load() again, so the list follows the server after each action.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.ProductionOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 生产工单列表 + 完工入库 */
@Composable
fun ProductionScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts empty with loading true, so the first frame shows the loading row rather than the
    // empty state until the first fetch ends.
    var orders by remember { mutableStateOf<List<ProductionOrder>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var statusFilter by remember { mutableStateOf("all") }
    var completeTarget by remember { mutableStateOf<ProductionOrder?>(null) }
    var cancelTarget by remember { mutableStateOf<ProductionOrder?>(null) }
    // Shared by both dialogs. While it is true, their buttons and outside-tap dismissal are
    // disabled, which blocks a second submit of the same action.
    var saving by remember { mutableStateOf(false) }

    // Kept as a plain remembered holder so load() can reach and cancel the previous fetch. Only
    // the latest request writes orders, so a slow reply for an old filter cannot overwrite a newer
    // one.
    val loadJob = remember { mutableStateOf<Job?>(null) }
    fun load() {
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading = true
            try {
                // The "all" chip maps to a null status, so the list call gets no status filter;
                // any other chip key is passed as it is.
                val s = if (statusFilter == "all") null else statusFilter
                // A null data field is treated as an empty list, which shows the empty state.
                orders = NetworkModule.productionApi.list(status = s).data ?: emptyList()
            } catch (e: CancellationException) {
                // Rethrown so a fetch cancelled by a newer load() ends without a failure toast.
                // Its loading = false is skipped, but the newer job has already set loading to
                // true.
                throw e
            } catch (e: Throwable) {
                // On any other error the previous orders stay in place and a toast reports the
                // message.
                Toast.makeText(context, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            loading = false
        }
    }

    // Keyed on statusFilter, so it runs on first composition and again on every chip change. The
    // fetch itself runs in the screen's scope through load().
    LaunchedEffect(statusFilter) { load() }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("生产管理", onBack)
        HBFilterChips(
            listOf("all" to "全部", "planning" to "计划中", "producing" to "生产中", "done" to "已完工"),
            statusFilter, { statusFilter = it }
        )

        // The loading check comes first, so the current orders are hidden during every reload,
        // including the reloads after complete or cancel.
        if (loading) {
            HBLoadingRow()
        } else if (orders.isEmpty()) {
            HBEmptyState(title = "暂无生产工单")
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                // Each row's callbacks capture their own order, which then becomes the dialog
                // target.
                items(orders) { o ->
                    ProductionCard(
                        order = o,
                        onComplete = { completeTarget = o },
                        onCancel = { cancelTarget = o },
                    )
                }
            }
        }
    }

    // 完工确认 (可改实际完工数量)
    completeTarget?.let { target ->
        var qtyInput by remember(target.id) { mutableStateOf("") }
        // qtyInput is remembered per target.id, so the field starts blank again whenever the
        // dialog opens for a different order.
        AlertDialog(
            onDismissRequest = { if (!saving) completeTarget = null },
            confirmButton = {
                TextButton(
                    enabled = !saving,
                    onClick = {
                        val actualQty = qtyInput.toIntOrNull()
                        scope.launch {
                            saving = true
                            // runCatching turns any thrown error, cancellation included, into a
                            // null result, which falls through to the generic failure toast.
                            val r = runCatching {
                                // The body holds actualQty only when the input parses to a
                                // positive Int. A blank field, "0", or digits too large for Int
                                // all give an empty map, which the label presents as using the
                                // planned quantity. For example, "12" sends {actualQty=12} and "0"
                                // sends {}.
                                NetworkModule.productionApi.complete(
                                    id = target.id,
                                    body = buildMap { if (actualQty != null && actualQty > 0) put("actualQty", actualQty) },
                                )
                            }.getOrNull()
                            // Cleared before the result is checked, so the buttons re-enable
                            // whether the call succeeded or failed.
                            saving = false
                            // Success needs both a response and code 0. Any other code keeps the
                            // dialog open and shows the server's msg, or the fallback text if msg
                            // is null.
                            if (r != null && r.code == 0) {
                                Toast.makeText(context, "已完工入库", Toast.LENGTH_SHORT).show()
                                completeTarget = null
                                // Reloads so the completed order shows its new status and
                                // quantity.
                                load()
                            } else {
                                Toast.makeText(context, r?.msg ?: "完工失败,请重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                ) { Text(if (saving) "提交中…" else "确认完工", color = HBColor.success) }
            },
            dismissButton = {
                TextButton(enabled = !saving, onClick = { completeTarget = null }) { Text("取消") }
            },
            title = { Text("完工入库 · ${target.orderNo ?: "PO-" + target.id}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Column {
                    Text(target.productName ?: "-", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = HBColor.text)
                    Spacer(Modifier.height(2.dp))
                    Text("计划数量 ${target.plannedQty}", fontSize = 11.sp, color = HBColor.textSub)
                    Spacer(Modifier.height(12.dp))
                    // The change handler strips non-digits, so pasted "1,5a0" becomes "150" and a
                    // minus sign cannot be entered.
                    OutlinedTextField(
                        value = qtyInput, onValueChange = { qtyInput = it.filter(Char::isDigit) },
                        label = { Text("实际完工数量(留空=计划数量 ${target.plannedQty})") },
                        singleLine = true, enabled = !saving,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text("完工后将消耗 BOM 原料并把成品入库;原料不足将无法完工。", fontSize = 10.sp, color = HBColor.textLight)
                }
            },
        )
    }

    // 取消工单
    cancelTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { if (!saving) cancelTarget = null },
            confirmButton = {
                TextButton(
                    enabled = !saving,
                    onClick = {
                        scope.launch {
                            saving = true
                            // Uses the same rule as completion: a thrown error becomes null, and
                            // the dialog stays open for a retry with the fallback message.
                            val r = runCatching { NetworkModule.productionApi.cancel(id = target.id) }.getOrNull()
                            saving = false
                            if (r != null && r.code == 0) {
                                Toast.makeText(context, "工单已取消", Toast.LENGTH_SHORT).show()
                                cancelTarget = null
                                // Reloads so the cancelled order's new status replaces the old
                                // row.
                                load()
                            } else {
                                Toast.makeText(context, r?.msg ?: "取消失败,请重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                ) { Text(if (saving) "处理中…" else "确认取消", color = HBColor.danger) }
            },
            dismissButton = {
                TextButton(enabled = !saving, onClick = { cancelTarget = null }) { Text("取消操作") }
            },
            title = { Text("取消工单", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Text(
                    "确定取消工单「${target.orderNo ?: "PO-" + target.id}」吗?取消后该工单将不再生产。",
                    fontSize = 13.sp, color = HBColor.textSub,
                )
            },
        )
    }
}

/**
 * Draws one order as a card. It has a header with the number and status pill, the product and an
 * optional batch, a progress bar with counts, an optional time range, and action pills chosen by
 * status.
 */
@Composable
private fun ProductionCard(
    order: ProductionOrder,
    onComplete: () -> Unit,
    onCancel: () -> Unit,
) {
    val (statusText, statusColor) = HBStatusMap.production(order.status)
    // Clamped to 0..1 so the bar and the percentage stay in range. For example, 1.3 shows a full
    // bar and 100%, and 0.456 shows 45% because toInt truncates.
    val progress = order.progress.toFloat().coerceIn(0f, 1f)

    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Falls back to "PO-" plus the id when orderNo is null, matching the dialog titles.
            Text(
                order.orderNo ?: "PO-${order.id}",
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                color = HBColor.text, modifier = Modifier.weight(1f),
            )
            HBStatusPill(statusText, statusColor)
        }
        Spacer(Modifier.height(6.dp))
        Text(order.productName ?: "-", fontSize = 13.sp, color = HBColor.text)
        if (!order.batchNo.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text("批次: ${order.batchNo}", fontSize = 11.sp, color = HBColor.textSub)
        }

        // 进度条
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The raw quantities are shown unclamped, so they can disagree with a capped
            // percentage.
            Text(
                "${order.actualQty} / ${order.plannedQty}",
                fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = HBColor.primary,
            )
            Spacer(Modifier.width(8.dp))
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .weight(1f)
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = HBColor.success,
                trackColor = HBColor.dividerSoft,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "${(progress * 100).toInt()}%",
                fontSize = 11.sp, color = HBColor.textSub,
            )
        }

        // Shown when at least one end is known, with "-" for a missing end. take(16) keeps at most
        // the first 16 characters of each timestamp string.
        if (order.startTime != null || order.finishTime != null) {
            Text(
                "${order.startTime?.take(16) ?: "-"} → ${order.finishTime?.take(16) ?: "-"}",
                fontSize = 10.sp, color = HBColor.textLight,
                modifier = Modifier.padding(top = 6.dp),
            )
        }

        // 操作按钮:生产中可完工入库;计划中/生产中可取消
        val canCancel = order.status == "planning" || order.status == "producing"
        // canCancel already covers "producing", so this row appears only for planning and
        // producing orders. A producing order gets complete and cancel side by side; a planning
        // order gets a single cancel pill.
        if (order.status == "producing" || canCancel) {
            Spacer(Modifier.height(10.dp))
            // Both pills carry weight 1f, so two pills split the row evenly and a lone cancel pill
            // fills it.
            Row(verticalAlignment = Alignment.Top) {
                if (order.status == "producing") {
                    // 完工入库 → 柔和绿药丸
                    ActionPill("完工入库", HBColor.success, Modifier.weight(1f), onComplete)
                    // The gap is needed only when a cancel pill follows.
                    if (canCancel) Spacer(Modifier.width(8.dp))
                }
                if (canCancel) {
                    // 取消为危险动作 → 柔和红药丸
                    ActionPill("取消工单", HBColor.danger, Modifier.weight(1f), onCancel)
                }
            }
        }
    }
}

/** 柔和语义色药丸按钮(淡底+同色字) */
@Composable
private fun ActionPill(text: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Clip comes before background and clickable, so the tint and the press ripple keep the
    // rounded corners. Padding comes after clickable, so the padded area is part of the tap
    // target. The fill is the given colour at 10% alpha behind text in the full colour.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = 0.10f))
            .clickable(onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
}
