package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Locale

/** 订单页签：文案 + 归入该页签的订单状态（空 = 全部）. */
internal val ORDER_TABS = listOf(
    OrderTab("全部", emptySet()),
    OrderTab("待付款", setOf("pending")),
    OrderTab("待发货", setOf("paid")),
    OrderTab("已发货", setOf("shipped")),
    OrderTab("已完成", setOf("completed")),
    OrderTab("已取消", setOf("cancelled")),
)

/** 订单 id 的文本形式（Gson 把数字读成 Double, 这里还原成整数）. */
internal fun orderIdOf(order: Map<*, *>): String = when (val id = order["id"]) {
    is Number -> id.toLong().toString()
    else -> id?.toString().orEmpty()
}

/** 已付款超过 48 小时仍未发货. */
internal fun isOverdue(order: Map<*, *>): Boolean {
    if (order["status"] != "paid") return false
    val t = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse((order["payTime"] ?: order["createTime"]).toString()) }
        .getOrNull() ?: return false
    return System.currentTimeMillis() - t.time > 48 * 3600_000L
}

/** 订单页：页签 + 搜索 + 排序的订单列表；管理员可在卡片上操作订单. */
@Composable
fun OrderScreen(onOpenChat: (Long) -> Unit = OrderScreenLongNoOp, vm: OrderViewModel = viewModel()) {
    val ctx = LocalContext.current
    val state = vm.state.collectAsState()
    val s = state.value
    val role by TokenStore.userRoleFlow.collectAsState(initial = "")
    val dialog = remember { mutableStateOf<OrderOpDialog?>(null) }

    LaunchedEffect(Unit) { vm.load() }
    LaunchedEffect(Unit) { vm.toasts.collect(OrderScreenToastCollector(ctx)) }
    LaunchedEffect(Unit) { vm.openSession.collect(OrderScreenOpenSessionCollector(onOpenChat)) }

    // 当前页签 + 本地搜索(订单号/客户名) + 按下单时间排序
    val shown = remember(s) {
        val statuses = ORDER_TABS[s.tab].statuses
        val q = s.query.trim()
        s.all.filter { statuses.isEmpty() || it["status"]?.toString() in statuses }
            .filter { q.isEmpty() || listOf("orderNo", "userName").any { k -> it[k]?.toString()?.contains(q, true) == true } }
            .let { l -> if (s.sortNewest) l.sortedByDescending { it["createTime"].toString() } else l.sortedBy { it["createTime"].toString() } }
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("订单管理", Modifier.weight(1f), color = HBColor.text, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text(if (s.sortNewest) "最新优先" else "最早优先", Modifier.clickable { vm.toggleSort() }, color = HBColor.primary, fontSize = 13.sp)
        }
        HBSegmentTab(ORDER_TABS.map { it.label }, s.tab, vm::setTab, Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
        OutlinedTextField(
            value = s.query, onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            placeholder = OrderScreenComposableSingletons.lambda_1,
            shape = RoundedCornerShape(10.dp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
        )
        val note = s.errorMsg ?: s.sourceNote
        if (note.isNotBlank()) {
            Text(note, Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                color = if (s.errorMsg != null) HBColor.danger else HBColor.textLight, fontSize = 11.sp)
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            if (shown.isEmpty()) item { OrderListEmptyText(state)(this) }
            items(shown.size) { i -> OrderItemContent(shown, role == "admin", state, vm, dialog)(this, i) }
            item(content = OrderScreenComposableSingletons.lambda_2)
        }
    }

    dialog.value?.let { OrderOpDialogHost(it, vm) { dialog.value = null } }
}

/** 订单卡：单号、状态、客户、金额、收货与物流信息；联系客户 + 按状态可做的操作. */
@Composable
internal fun OrderCard(
    order: Map<*, *>,
    overdue: Boolean,
    contacting: Boolean,
    isAdmin: Boolean,
    opBusy: Boolean,
    anyOpBusy: Boolean,
    onContact: () -> Unit,
    onRequestOp: (OrderOpDialog) -> Unit,
) {
    val oid = orderIdOf(order)
    val no = order["orderNo"]?.toString() ?: oid
    val amount = order["totalAmount"]?.toString() ?: "0"
    val status = order["status"]?.toString()
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(no, Modifier.weight(1f), color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            if (overdue) { HBChip("超时", HBColor.urgent); Spacer(Modifier.width(6.dp)) }
            HBChip(ORDER_TABS.firstOrNull { status in it.statuses }?.label ?: status ?: "-")
        }
        Spacer(Modifier.height(4.dp))
        Text("${order["userName"] ?: "-"} · ${order["phone"] ?: ""} · ¥$amount", color = HBColor.textSub, fontSize = 12.sp)
        Text("下单 ${order["createTime"] ?: "-"}", color = HBColor.textLight, fontSize = 11.sp)
        val addr = listOf("name", "tel", "addrDetail").mapNotNull { order[it]?.toString() }.joinToString(" ")
        if (addr.isNotBlank()) Text("收货 $addr", color = HBColor.textSub, fontSize = 11.sp)
        if (order["trackingNumber"] != null) Text("物流 ${order["expressCompany"] ?: ""} ${order["trackingNumber"]}", color = HBColor.textSub, fontSize = 11.sp)
        val ops: List<Pair<String, () -> Unit>> = if (!isAdmin) emptyList() else when (status) {
            "pending" -> listOf(
                "标记已付款" to OrderCardMarkPaidAction(onRequestOp, oid, no, amount),
                "改价" to OrderCardAdjustPriceAction(onRequestOp, oid, no, amount),
                "收货信息" to OrderCardAddressAction(onRequestOp, oid, no, amount),
                "取消订单" to OrderCardCancelAction(onRequestOp, oid, no, amount),
            )
            "paid" -> listOf(
                "发货" to OrderCardShipAction(onRequestOp, oid, no, amount),
                "收货信息" to OrderCardAddressAction(onRequestOp, oid, no, amount),
                "取消订单" to OrderCardCancelAction(onRequestOp, oid, no, amount),
            )
            "shipped" -> listOf("确认收货" to OrderCardConfirmAction(onRequestOp, oid, no, amount))
            else -> emptyList()
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
            if (opBusy) Text("处理中…", color = HBColor.textLight, fontSize = 11.sp)
            TextButton(onClick = onContact, enabled = !contacting) { Text(if (contacting) "联系中…" else "联系客户", fontSize = 12.sp) }
            ops.forEach { (label, action) -> TextButton(onClick = action, enabled = !anyOpBusy) { Text(label, fontSize = 12.sp) } }
        }
    }
}

/** 订单操作的输入对话框：确定后交给 VM 校验并提交. */
@Composable
private fun OrderOpDialogHost(d: OrderOpDialog, vm: OrderViewModel, onDismiss: () -> Unit) {
    val company = remember { mutableStateOf("") }
    val no = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val payNo = remember { mutableStateOf("") }
    val amount = remember { mutableStateOf(d.currentAmount) }
    val adjustReason = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val addr = remember { mutableStateOf("") }
    val title = when (d.kind) {
        OrderOpKind.SHIP -> "订单发货"
        OrderOpKind.CANCEL -> "取消该订单？"
        OrderOpKind.CONFIRM -> "确认客户已收货？"
        OrderOpKind.MARK_PAID -> "标记为已付款"
        OrderOpKind.ADJUST_PRICE -> "调整订单金额"
        OrderOpKind.ADDRESS -> "完善收货信息"
    }
    val cancel = d.kind == OrderOpKind.CANCEL
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.SemiBold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("订单 ${d.orderNo}", color = HBColor.textSub, fontSize = 12.sp)
                when (d.kind) {
                    OrderOpKind.SHIP -> {
                        OrderOpField(company.value, OrderOpDialogHostSetCompany(company), "快递公司")
                        OrderOpField(no.value, OrderOpDialogHostSetNo(no), "快递单号")
                    }
                    OrderOpKind.CANCEL -> OrderOpField(reason.value, OrderOpDialogHostSetReason(reason), "取消原因（选填）")
                    OrderOpKind.CONFIRM -> {}
                    OrderOpKind.MARK_PAID -> OrderOpField(payNo.value, OrderOpDialogHostSetPayNo(payNo), "支付流水号（选填）")
                    OrderOpKind.ADJUST_PRICE -> {
                        OrderOpField(amount.value, OrderOpDialogHostSetAmount(amount), "订单金额")
                        OrderOpField(adjustReason.value, OrderOpDialogHostSetAdjustReason(adjustReason), "调价原因（选填）")
                    }
                    OrderOpKind.ADDRESS -> {
                        OrderOpField(name.value, OrderOpDialogHostSetName(name), "收货人")
                        OrderOpField(phone.value, OrderOpDialogHostSetPhone(phone), "联系电话")
                        OrderOpField(addr.value, OrderOpDialogHostSetAddr(addr), "详细地址")
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                when (d.kind) {
                    OrderOpKind.SHIP -> vm.shipOrder(d.orderId, company.value, no.value)
                    OrderOpKind.CANCEL -> vm.cancelOrder(d.orderId, reason.value)
                    OrderOpKind.CONFIRM -> vm.confirmOrder(d.orderId)
                    OrderOpKind.MARK_PAID -> vm.markPaidOrder(d.orderId, payNo.value)
                    OrderOpKind.ADJUST_PRICE -> vm.adjustPriceOrder(d.orderId, amount.value, adjustReason.value)
                    OrderOpKind.ADDRESS -> vm.updateAddressOrder(d.orderId, name.value, phone.value, addr.value)
                }
            }, content = orderFormDialogConfirmLabel(if (cancel) "确认取消" else "确定", cancel))
        },
        dismissButton = { TextButton(onClick = onDismiss, content = OrderScreenComposableSingletons.lambda_3) },
        containerColor = Color.White,
    )
}

@Composable
private fun OrderOpField(value: String, onChange: (String) -> Unit, label: String) {
    OutlinedTextField(value = value, onValueChange = onChange, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}
