/*
 * Shows return orders for review. It fetches the full list once, filters it on the device by the
 * chosen status chip, and renders each order as a card whose buttons depend on its status. Approve
 * calls the shared review routine directly. Reject and refund first set a target order, which
 * opens a confirmation dialog with a reply field. Every review outcome is reported by a toast, and
 * a successful one reloads the whole list so the cards reflect the server's new state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.syrania.unified.mobile.data.model.ReturnOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

// 退货管理：列表 + 状态筛选 + 同意/拒绝/退款。金额为 Double（元），直接格式化展示。
@Composable
fun ReturnScreen(onBack: () -> Unit) {
    // The context is captured here for the toasts, which run inside coroutines launched from the
    // scope below. That scope lives as long as this composable stays in composition.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    // Holds the unfiltered server list. Changing the status filter never refetches; it only
    // derives a view from this list.
    var all by remember { mutableStateOf<List<ReturnOrder>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    // "all" is a sentinel key that turns filtering off. Every other value must match an order's
    // status string exactly, as the chip keys below do.
    var status by remember { mutableStateOf("all") }

    // A non-null value opens the matching dialog for that order, and setting it back to null
    // closes it.
    var rejectTarget by remember { mutableStateOf<ReturnOrder?>(null) }
    var refundTarget by remember { mutableStateOf<ReturnOrder?>(null) }

    fun load() {
        scope.launch {
            loading = true
            // A null data field is treated as an empty list. On failure, `all` keeps its previous
            // contents and only a toast is shown.
            runCatching { all = NetworkModule.returnApi.list().data ?: emptyList() }
                .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            // This runs whether or not the call failed, because runCatching has absorbed any
            // exception, so the spinner always clears.
            loading = false
        }
    }
    // Keyed on Unit, so the first load happens once on entering the screen. Later loads come only
    // from successful reviews.
    LaunchedEffect(Unit) { load() }

    // 审核统一走 review：action = approve / reject / refund，reply 去空白后非空才带上
    fun review(order: ReturnOrder, action: String, reply: String, okText: String, failText: String) {
        scope.launch {
            // The reply is trimmed and sent only if something remains. For example, "  ok "
            // becomes "ok", while "   " leaves the body with just the action key.
            val body = buildMap<String, Any> { put("action", action); reply.trim().takeIf { it.isNotEmpty() }?.let { put("reply", it) } }
            // An exception from the call collapses to null here. A network error and a missing
            // response therefore both fall through to the failure toast with failText.
            val resp = runCatching { NetworkModule.returnApi.review(order.id, body) }.getOrNull()
            // Success requires code 0. Any other code shows the server's msg when present,
            // otherwise failText, and the list is not reloaded.
            if (resp != null && resp.code == 0) { Toast.makeText(ctx, okText, Toast.LENGTH_SHORT).show(); load() }
            else Toast.makeText(ctx, resp?.msg ?: failText, Toast.LENGTH_SHORT).show()
        }
    }

    // Filter the already-loaded list by status locally.
    val visible = remember(all, status) {
        // Recomputed only when the list or the filter changes. For example, with status "pending",
        // an order whose status is "approved" drops out.
        if (status == "all") all else all.filter { it.status == status }
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("退货管理", onBack)
        // Each pair is (status key, label). Tapping a chip swaps the filter key, which re-keys
        // `visible` above.
        HBFilterChips(listOf(
            "all" to "全部", "pending" to "待审核", "approved" to "已通过",
            "shipped_back" to "寄回中", "refunded" to "已退款", "rejected" to "已拒绝"
        ), status, { status = it })

        // A reload after a review sets loading to true, so the list is replaced by the spinner
        // until the fetch ends. The empty state appears both when nothing was loaded and when the
        // filter matches nothing.
        if (loading) HBLoadingRow()
        else if (visible.isEmpty()) HBEmptyState("暂无退货单")
        else LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            // Each card's callbacks capture its own order, so the dialogs and review act on that
            // order's id.
            items(visible) { order ->
                ReturnCard(
                    order = order,
                    onApprove = { review(order, "approve", "", "已同意退货申请", "操作失败，请重试") },
                    // 拒绝与退款都先弹确认对话框
                    onReject = { rejectTarget = order },
                    onRefund = { refundTarget = order }
                )
            }
        }
    }

    // 拒绝对话框：填写拒绝理由后提交
    rejectTarget?.let { order ->
        var reply by remember(order.id) { mutableStateOf("") }
        // The reply state above is remembered per order id, so opening the dialog for a different
        // order starts with an empty field. Dismissing by tapping outside or pressing cancel drops
        // the target without calling review.
        AlertDialog(
            onDismissRequest = { rejectTarget = null },
            confirmButton = {
                ErpDialogTextButton("确认拒绝", Icons.Outlined.Block, HBColor.danger, onClick = {
                    rejectTarget = null
                    review(order, "reject", reply, "已拒绝退货申请", "操作失败，请重试")
                })
            },
            dismissButton = {
                ErpDialogTextButton("取消", Icons.Outlined.Close, HBColor.textSub, onClick = { rejectTarget = null })
            },
            title = { Text("拒绝退货") },
            text = {
                Column {
                    Text("确定拒绝 ${returnNoOf(order)} 的退货申请？拒绝后买家将收到通知。",
                        color = HBColor.textSub, fontSize = 13.sp)
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(reply, { reply = it }, Modifier.fillMaxWidth(),
                        label = { Text("拒绝理由（买家可见，必填）") }, minLines = 2)
                }
            }
        )
    }

    // 退款对话框：不可撤销操作，二次确认
    refundTarget?.let { order ->
        var reply by remember(order.id) { mutableStateOf("") }
        // Confirm clears the target before calling review, so the dialog closes at once while the
        // request runs in the coroutine. The reply here is optional and is dropped if blank.
        AlertDialog(
            onDismissRequest = { refundTarget = null },
            confirmButton = {
                ErpDialogTextButton("确认退款", Icons.Outlined.Payments, HBColor.danger, onClick = {
                    refundTarget = null
                    review(order, "refund", reply, "退款成功，已退回买家钱包", "退款失败，请重试")
                })
            },
            dismissButton = {
                ErpDialogTextButton("取消", Icons.Outlined.Close, HBColor.textSub, onClick = { refundTarget = null })
            },
            title = { Text("确认退款") },
            text = {
                Column {
                    // The amount is a Double in yuan formatted to two decimals, so 12.5 shows as
                    // ¥12.50. The format uses the device's default locale.
                    Text("将退款 ¥${"%.2f".format(order.refundAmount)} 到买家钱包，并退货回库。此操作不可撤销，请确认无误。",
                        color = HBColor.danger, fontSize = 13.sp)
                    Spacer(Modifier.height(6.dp))
                    Text("单号：${returnNoOf(order)}", color = HBColor.textSub, fontSize = 12.sp)
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(reply, { reply = it }, Modifier.fillMaxWidth(),
                        label = { Text("备注（可选）") }, minLines = 2)
                }
            }
        )
    }
}

/**
 * Renders one order and makes no network calls. It only forwards taps to the three callbacks
 * supplied by the list.
 */
@Composable
private fun ReturnCard(
    order: ReturnOrder, onApprove: () -> Unit, onReject: () -> Unit, onRefund: () -> Unit
) {
    // The status pill's text and colour come from the shared status table as a pair.
    val (statusText, statusColor) = HBStatusMap.ret(order.status)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp)).background(Color.White).padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(returnNoOf(order), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                color = HBColor.text, modifier = Modifier.weight(1f))
            HBStatusPill(statusText, statusColor)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(returnTypeText(order.type), fontSize = 12.sp, color = HBColor.textSub,
                modifier = Modifier.weight(1f))
            // The order reference is shown only when the return carries an order id; null hides
            // it.
            order.orderId?.let { Text("订单#$it", fontSize = 11.sp, color = HBColor.textLight) }
        }
        // Zero or negative quantities hide this line entirely rather than showing 0.
        if (order.refundQuantity > 0) {
            Spacer(Modifier.height(2.dp))
            Text("退货数量 ${order.refundQuantity}", fontSize = 11.sp, color = HBColor.textSub)
        }
        Spacer(Modifier.height(4.dp))
        Text("理由：${order.reason ?: "-"}", fontSize = 11.sp, color = HBColor.textSub)
        if (!order.description.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text("说明：${order.description}", fontSize = 11.sp, color = HBColor.textLight)
        }
        if (!order.merchantReply.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text("商家回复：${order.merchantReply}", fontSize = 11.sp, color = HBColor.primary)
        }
        if (!order.erpRefundNo.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text("ERP退款单：${order.erpRefundNo}", fontSize = 10.sp, color = HBColor.textLight)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Uses the same two-decimal formatting as the refund dialog, so the card and the
            // confirmation show the same figure.
            Text("退款 ¥${"%.2f".format(order.refundAmount)}", fontSize = 14.sp, fontWeight = FontWeight.Bold,
                color = HBColor.danger, modifier = Modifier.weight(1f))
            // Only the first 10 characters of the creation time are shown; a shorter string is
            // shown whole.
            order.createTime?.let { Text(it.take(10), fontSize = 10.sp, color = HBColor.textLight) }
        }
        // Pending orders offer approve, reject and refund, while approved orders offer refund
        // only. Any other status, including unknown ones, gets no buttons.
        when (order.status) {
            "pending" -> { Spacer(Modifier.height(10.dp)); Row(verticalAlignment = Alignment.CenterVertically) {
                ErpInlineActionButton("同意", Icons.Outlined.Check, HBColor.success, onClick = onApprove)
                Spacer(Modifier.width(8.dp))
                ErpInlineActionButton("拒绝", Icons.Outlined.Block, HBColor.textSub, onClick = onReject)
                Spacer(Modifier.width(8.dp))
                ErpInlineActionButton("退款", Icons.Outlined.Payments, HBColor.danger, onClick = onRefund)
            } }
            "approved" -> { Spacer(Modifier.height(10.dp)); Row(verticalAlignment = Alignment.CenterVertically) {
                ErpInlineActionButton("退款", Icons.Outlined.Payments, HBColor.danger, onClick = onRefund)
            } }
            // 其余状态没有操作按钮
            else -> {}
        }
    }
}

// 退货单号展示：有非空 refund_no 直接展示，否则回退为 退#id
private fun returnNoOf(order: ReturnOrder): String = order.refundNo?.takeIf { it.isNotBlank() } ?: "退#${order.id}"

/**
 * Known type codes map to labels. An unknown code is shown as it is, and null becomes "-".
 */
private fun returnTypeText(type: String?) = when (type) {
    "refund_only" -> "仅退款"; "return_goods" -> "退货退款"; "exchange" -> "换货"; else -> type ?: "-"
}
