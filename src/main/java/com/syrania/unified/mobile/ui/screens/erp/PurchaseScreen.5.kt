package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.model.PurchaseOrder
import com.syrania.unified.mobile.ui.theme.HBColor

// Draws one purchase order card with its status, amounts, logistics and actions.
@Composable
private fun PurchaseCard(order: PurchaseOrder, onPay: () -> Unit, onShip: () -> Unit, onReceive: () -> Unit, onCancel: () -> Unit, onClick: () -> Unit) {
    val (s, sColor) = HBStatusMap.purchase(order.status)
    Column(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp)
        .clip(RoundedCornerShape(10.dp)).background(Color.White).clickable(onClick = onClick).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(order.orderNo ?: "PU-${order.id}", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            HBStatusPill(s, sColor)
        }
        Spacer(Modifier.height(6.dp))
        Text(order.supplierName ?: "-", color = HBColor.textSub, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("¥${"%.2f".format(order.totalAmount)}", color = HBColor.urgent, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("${order.itemCount} 项", color = HBColor.textLight, fontSize = 11.sp)
        }
        // Show partial payment progress if partially paid
        if (order.paidAmount > 0 && order.paidAmount < order.totalAmount) {
            val remaining = (order.totalAmount - order.paidAmount).coerceAtLeast(0.0)
            Text("已付 ¥${"%.2f".format(order.paidAmount)} · 待付 ¥${"%.2f".format(remaining)}",
                color = HBColor.night, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }
        // Show logistics when company or tracking number is known
        if (!order.logisticsCompany.isNullOrBlank() || !order.logisticsNo.isNullOrBlank()) {
            Text("物流 ${order.logisticsCompany ?: ""} ${order.logisticsNo ?: ""}".trim(),
                color = HBColor.primary, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }
        if (order.createTime != null) {
            Text("下单 ${order.createTime.take(16).replace("T", " ")}", color = HBColor.textLight, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }

        // Inline action buttons
        if (order.status == "pending" || order.status == "partially_paid" || order.status == "paid" || order.status == "shipped") {
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                when (order.status) {
                    "pending" -> {
                        ErpInlineActionButton("付款", Icons.Outlined.Payments, HBColor.primary, onClick = onPay)
                        Spacer(Modifier.width(8.dp))
                        ErpInlineActionButton("取消", Icons.Outlined.Cancel, HBColor.danger, onClick = onCancel)
                    }
                    "partially_paid" -> {
                        ErpInlineActionButton("继续付款", Icons.Outlined.Payments, HBColor.primary, onClick = onPay)
                        Spacer(Modifier.width(8.dp))
                        ErpInlineActionButton("发货", Icons.Outlined.LocalShipping, HBColor.night, onClick = onShip)
                    }
                    "paid" -> {
                        ErpInlineActionButton("发货", Icons.Outlined.LocalShipping, HBColor.night, onClick = onShip)
                    }
                    "shipped" -> {
                        ErpInlineActionButton("确认收货入库", Icons.Outlined.Inventory2, HBColor.success, onClick = onReceive)
                    }
                }
            }
        }
    }
}
