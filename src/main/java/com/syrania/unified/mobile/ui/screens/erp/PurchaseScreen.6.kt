package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.model.PurchaseOrder
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
private fun PurchasePayDialog(
    order: PurchaseOrder,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (Double?) -> Unit
) {
    // 默认付款金额为剩余未付金额，用户可在输入框中调整；校验放在 Dialog UI 层处理。
    val amountText = remember(order.id) { mutableStateOf("") }
    val remaining = (order.totalAmount - order.paidAmount).coerceAtLeast(0.0)
    val parsed = amountText.value.trim().toDoubleOrNull()
    // A blank amount is allowed (pays off the remaining balance); only non-blank, non-positive input is invalid.
    val amountInvalid = amountText.value.isNotBlank() && (parsed == null || parsed <= 0)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("确认付款", color = HBColor.primary, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                Text(order.orderNo ?: "PU-${order.id}", color = HBColor.textSub, fontSize = 13.sp)
                Spacer(Modifier.height(4.dp))
                Text(order.supplierName ?: "-", color = HBColor.textLight, fontSize = 11.sp)
                Spacer(Modifier.height(10.dp))
                Row {
                    Text("订单总额 ¥${"%.2f".format(order.totalAmount)}", modifier = Modifier.weight(1f), color = HBColor.textSub, fontSize = 12.sp)
                    Text("待付 ¥${"%.2f".format(remaining)}", color = HBColor.urgent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = amountText.value,
                    onValueChange = { amountText.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("付款金额") },
                    placeholder = { Text("0.00") },
                    isError = amountInvalid,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    if (amountInvalid) "请输入正确的付款金额" else "留空则按待付金额付清；后端将按实际剩余金额结算。",
                    color = if (amountInvalid) HBColor.danger else HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(if (submitting) "提交中..." else "确认付款", Icons.Outlined.Payments, HBColor.primary, enabled = !submitting && !amountInvalid) {
                onConfirm(parsed)
            }
        },
        dismissButton = {
            ErpDialogTextButton("取消", Icons.Outlined.Close, HBColor.textSub, enabled = !submitting, onClick = onDismiss)
        }
    )
}
