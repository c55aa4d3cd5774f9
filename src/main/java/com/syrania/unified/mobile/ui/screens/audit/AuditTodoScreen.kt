package com.syrania.unified.mobile.ui.screens.audit

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.data.api.AuditOrder
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor

/** 订单审核：待审单 / 异常单列表，通过、驳回（须填原因）与详情；网络失败时显示缓存，仅供查看。 */
@Composable
fun AuditTodoScreen(onBack: () -> Unit, vm: AuditTodoViewModel = viewModel()) {
    val ctx = LocalContext.current
    val state = vm.state.collectAsState()
    val s = state.value
    val userName = TokenStore.userNameFlow.collectAsState(initial = "")
    val rejecting = remember { mutableStateOf<AuditOrder?>(null) }
    val detail = remember { mutableStateOf<AuditOrder?>(null) }

    LaunchedEffect(Unit) { vm.load() }
    LaunchedEffect(s.toast) {
        s.toast?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); vm.clearToast() }
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "订单审核", onBack = onBack)
        HBSegmentTab(listOf("待审单", "异常单"), s.tab, vm::setTab, Modifier.padding(12.dp))
        if (s.sourceNote.isNotEmpty()) {
            Text(s.sourceNote, fontSize = 11.sp, color = if (s.fromCache) HBColor.warning else HBColor.textSub,
                modifier = Modifier.padding(horizontal = 12.dp))
        }
        when {
            s.loading && s.orders.isEmpty() -> HBLoadingRow()
            s.orders.isEmpty() -> HBEmptyState(if (s.tab == 1) "暂无异常单" else "暂无待审单")
            else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
                items(s.orders.size, key = { s.orders[it].id }) {
                    AuditOrderItem(s.orders, state, vm, userName, rejecting, detail)(this, it)
                }
            }
        }
    }

    rejecting.value?.let { o ->
        val reason = remember(o) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = ClearRejectAction(rejecting),
            title = { Text("驳回 ${o.orderNo ?: ""}") },
            text = { OutlinedTextField(reason.value, ReasonChangeAction(reason), label = rejectReasonLabel, minLines = 2) },
            confirmButton = { TextButton(onClick = RejectConfirmAction(ctx, vm, o, reason, userName, rejecting)) { Text("确认驳回") } },
            dismissButton = { TextButton(onClick = ClearRejectAction(rejecting)) { Text("取消") } },
        )
    }

    detail.value?.let { o ->
        AlertDialog(
            onDismissRequest = ClearDetailAction(detail),
            title = { Text(o.orderNo ?: "订单#${o.id}") },
            text = {
                Column {
                    listOf(
                        "金额" to "¥${o.totalAmount}", "收货人" to "${o.receiverName ?: ""} ${o.receiverPhone ?: ""}",
                        "地址" to o.receiverAddr, "来源" to o.sourceChannel, "品牌" to o.brand, "支付" to o.payMethod,
                        "配送" to o.deliveryType, "物流" to o.logisticsCompany, "仓库" to o.warehouseName,
                        "下单时间" to o.createTime, "异常原因" to o.holdReason,
                    ).filter { !it.second.isNullOrBlank() }.forEach { (k, v) ->
                        Row(Modifier.padding(vertical = 2.dp)) {
                            Text(k, fontSize = 12.sp, color = HBColor.textSub, modifier = Modifier.width(64.dp))
                            Text(v ?: "", fontSize = 12.sp, color = HBColor.text)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = ClearDetailAction(detail)) { Text("关闭") } },
        )
    }
}

/** 审核订单卡：单号、异常标记、金额、收货信息与 详情 / 驳回 / 通过（缓存态不可操作）。 */
@Composable
internal fun OrderCard(order: AuditOrder, enabled: Boolean, onPass: () -> Unit, onReject: () -> Unit, onDetail: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White)
            .clickable(onClick = onDetail).padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(order.orderNo ?: "订单#${order.id}", fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                color = HBColor.text, modifier = Modifier.weight(1f))
            if (order.holdReason.isNullOrBlank()) HBStatusPill("待审核", HBColor.primary) else HBStatusPill("异常", HBColor.danger)
        }
        Text("¥${order.totalAmount} · ${order.receiverName ?: ""} ${order.receiverPhone ?: ""}", fontSize = 12.sp,
            color = HBColor.text, modifier = Modifier.padding(top = 4.dp))
        order.receiverAddr?.let { Text(it, fontSize = 11.sp, color = HBColor.textSub) }
        order.holdReason?.takeIf { it.isNotBlank() }?.let { Text("异常：$it", fontSize = 11.sp, color = HBColor.danger) }
        Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(order.createTime ?: "", fontSize = 10.sp, color = HBColor.textLight, modifier = Modifier.weight(1f))
            AuditBtn("详情", HBColor.textSub, true, onDetail)
            Spacer(Modifier.width(8.dp))
            AuditBtn("驳回", HBColor.danger, enabled, onReject)
            Spacer(Modifier.width(8.dp))
            AuditBtn("通过", HBColor.success, enabled, onPass)
        }
    }
}

@Composable
private fun AuditBtn(text: String, color: Color, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(7.dp)).background((if (enabled) color else HBColor.textLight).copy(alpha = 0.12f))
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 14.dp, vertical = 7.dp),
    ) { Text(text, fontSize = 12.sp, color = if (enabled) color else HBColor.textLight, fontWeight = FontWeight.SemiBold) }
}
