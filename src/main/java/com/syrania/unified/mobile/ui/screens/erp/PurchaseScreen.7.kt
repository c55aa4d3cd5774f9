package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.model.PurchaseOrder
import com.syrania.unified.mobile.ui.theme.HBColor

// Shipping dialog: takes the logistics company and number and confirms or cancels the shipment.
@Composable
private fun PurchaseShipDialog(
    order: PurchaseOrder,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (company: String, no: String) -> Unit
) {
    // The fields are filled again from the order whenever a different order is shown.
    var company by remember(order.id) { mutableStateOf(order.logisticsCompany ?: "") }
    var no by remember(order.id) { mutableStateOf(order.logisticsNo ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("确认发货（从前端供应商订货）", fontWeight = FontWeight.Bold, fontSize = 14.sp) },
        text = {
            Column {
                Text(
                    text = order.orderNo ?: "PU-${order.id}",
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = order.supplierName ?: "-",
                    color = HBColor.textLight,
                    fontSize = 11.sp
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = company,
                    onValueChange = { company = it },
                    label = { Text("物流公司 *") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = no,
                    onValueChange = { no = it },
                    label = { Text("单号 *") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "发货后该采购单进入在途状态,到货后再确认收货入库。",
                    color = HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中..." else "确认发货",
                icon = Icons.Outlined.LocalShipping,
                color = HBColor.night,
                enabled = !submitting,
                onClick = { if (company.isNotBlank() && no.isNotBlank()) onConfirm(company, no) }
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                text = "取消",
                icon = Icons.Outlined.Close,
                color = HBColor.textSub,
                enabled = !submitting,
                onClick = onDismiss
            )
        }
    )
}
