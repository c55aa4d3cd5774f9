package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.model.PurchaseOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

// =====================================================================
//  1. 采购订单列表 + 新建入口
// =====================================================================

/**
 * 带返回栏的子页:采购订单。顶部主色"新建采购单(进货)"按钮 + 状态筛选 + 卡片列表。
 * 进入页面及筛选变化时拉取列表。
 */
@Composable
fun PurchaseScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var items by remember { mutableStateOf<List<PurchaseOrder>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var statusFilter by remember { mutableStateOf("all") }
    // 付款 / 发货 / 收货入库 / 取消 的目标单,非空即弹对应弹窗
    var payTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var shipTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var receiveTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var cancelTarget by remember { mutableStateOf<PurchaseOrder?>(null) }
    var createOpen by remember { mutableStateOf(false) }
    // 付款 / 发货 / 收货 / 取消 / 新建 共用一个"提交中"状态,提交期间弹窗不可关闭
    var submitting by remember { mutableStateOf(false) }

    // 初始拉取 + 筛选变化重拉
    LaunchedEffect(statusFilter) { loadPurchases(scope, { loading = it }, statusFilter, { items = it }, context) }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar(title = "采购订单", onBack = onBack)

        val gutter = 12.dp
        // 顶部主色"新建采购单(进货)"满宽按钮
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = gutter, vertical = 8.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(HBColor.primary)
                .clickable { createOpen = true }
                .padding(vertical = 11.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Add, contentDescription = null,
                    modifier = Modifier.size(18.dp), tint = Color.White)
                Spacer(Modifier.width(6.dp))
                Text("新建采购单(进货)", color = Color.White, fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold)
            }
        }

        // 状态筛选
        HBFilterChips(
            listOf(
                "all" to "全部",
                "pending" to "待付款",
                "paid" to "已付款待发",
                "shipped" to "已发货",
                "received" to "已到货",
            ),
            statusFilter,
            { statusFilter = it },
        )

        when {
            loading -> HBLoadingRow()
            items.isEmpty() -> HBEmptyState("暂无采购单")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = gutter)) {
                items(items) { o ->
                    PurchaseOrderCard(
                        order = o,
                        onPay = { payTarget = it },
                        onShip = { shipTarget = it },
                        onReceive = { receiveTarget = it },   // 先弹确认弹窗
                        onCancel = { cancelTarget = it },
                        onOpenQrcode = { openQrcodePage(context, "purchase", it.shareToken) },
                    )
                }
            }
        }
    }

    // ===== 付款 / 发货 / 收货入库 / 取消 / 新建 弹窗(单一态驱动)=====
    payTarget?.let { order ->
        PurchasePayDialog(
            order = order,
            submitting = submitting,
            onDismiss = { if (!submitting) payTarget = null },
            onPay = { amount ->
                payPurchase(scope, context, { submitting = it }, { payTarget = it },
                    { loading = it }, statusFilter, { items = it }, order, amount)
            },
        )
    }
    shipTarget?.let { order ->
        PurchaseShipDialog(
            order = order,
            submitting = submitting,
            onDismiss = { if (!submitting) shipTarget = null },
            onShip = { company, no ->
                shipPurchase(scope, context, { submitting = it }, { shipTarget = it },
                    { loading = it }, statusFilter, { items = it }, order, company, no)
            },
        )
    }
    receiveTarget?.let { order ->
        // 收货入库前先确认
        PurchaseConfirmDialog(
            title = "确认收货入库",
            message = "确认对采购单「${order.orderNo ?: "PU-${order.id}"}」执行收货入库？入库后将增加可售库存,操作不可撤销。",
            confirmLabel = "确认入库",
            tone = HBColor.success,
            icon = Icons.Outlined.Inventory2,
            submitting = submitting,
            onDismiss = { if (!submitting) receiveTarget = null },
            onConfirm = {
                receivePurchase(scope, context, { submitting = it }, { receiveTarget = it },
                    { loading = it }, statusFilter, { items = it }, order)
            },
        )
    }
    cancelTarget?.let { order ->
        // 取消前先确认;取消后不可恢复
        PurchaseConfirmDialog(
            title = "取消采购单",
            message = "确认取消采购单「${order.orderNo ?: "PU-${order.id}"}」？取消后该单将作废,无法恢复。",
            confirmLabel = "确认取消",
            tone = HBColor.danger,
            icon = Icons.Outlined.Cancel,
            submitting = submitting,
            onDismiss = { if (!submitting) cancelTarget = null },
            onConfirm = {
                cancelPurchase(scope, context, { submitting = it }, { cancelTarget = it },
                    { loading = it }, statusFilter, { items = it }, order)
            },
        )
    }
    if (createOpen) {
        NewPurchaseDialog(
            submitting = submitting,
            onDismiss = { if (!submitting) createOpen = false },
            onSubmit = { supplierName, remark, lines ->
                createPurchase(scope, context, { submitting = it }, { createOpen = it }, statusFilter,
                    { loading = it }, { items = it }, supplierName, remark, lines)
            },
        )
    }
}
