package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
private fun NewPurchaseDialog(submitting: Boolean, onDismiss: () -> Unit, onConfirm: (String, String, List<PurchaseLine>) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var supplierName by remember { mutableStateOf("") }
    var remark by remember { mutableStateOf("") }
    val lines = remember { mutableStateListOf<PurchaseLine>() }
    var pickerOpen by remember { mutableStateOf(false) }
    // Needs at least one line, every line with a positive quantity, and no submit in progress.
    val canSubmit = lines.isNotEmpty() && lines.all { (it.qty.toIntOrNull() ?: 0) > 0 } && !submitting
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                if (submitting) "\u63d0\u4ea4\u4e2d..." else "\u521b\u5efa\u91c7\u8d2d\u5355",
                Icons.Outlined.Add,
                HBColor.Primary,
                canSubmit,
                { onConfirm(supplierName, remark, lines.toList()) }
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                "\u53d6\u6d88",
                Icons.Outlined.Close,
                HBColor.TextSub,
                !submitting,
                onDismiss
            )
        },
        title = { Text("\u65b0\u5efa\u91c7\u8d2d\u5355") },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 420.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                OutlinedTextField(
                    value = supplierName,
                    onValueChange = { supplierName = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !submitting,
                    label = { Text("\u4f9b\u5e94\u5546") },
                    singleLine = true
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "\u91c7\u8d2d\u5546\u54c1",
                    color = HBColor.Text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(4.dp))
                if (lines.isEmpty()) {
                    Text(
                        "\u8fd8\u6ca1\u9009\u5546\u54c1,\u70b9\u4e0b\u65b9\u300c+ \u9009\u5546\u54c1\u300d\u6dfb\u52a0",
                        color = HBColor.TextLight,
                        fontSize = 11.sp
                    )
                }
                lines.forEachIndexed { index, line ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(HBColor.CardSoft)
                            .padding(8.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                line.name,
                                modifier = Modifier.weight(1f),
                                color = HBColor.Text,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Icon(
                                Icons.Outlined.Delete,
                                contentDescription = "\u5220\u9664",
                                modifier = Modifier
                                    .size(18.dp)
                                    .clickable(enabled = !submitting) { lines.removeAt(index) },
                                tint = HBColor.Danger
                            )
                        }
                        Spacer(Modifier.height(6.dp))
                        Row {
                            OutlinedTextField(
                                value = line.qty,
                                onValueChange = { lines[index] = line.copy(qty = it) },
                                modifier = Modifier.weight(1f),
                                enabled = !submitting,
                                label = { Text("\u6570\u91cf") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true
                            )
                            Spacer(Modifier.width(8.dp))
                            OutlinedTextField(
                                value = line.price,
                                onValueChange = { lines[index] = line.copy(price = it) },
                                modifier = Modifier.weight(1f),
                                enabled = !submitting,
                                label = { Text("\u5355\u4ef7") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(HBColor.Primary.copy(alpha = 0.12f))
                        .clickable(enabled = !submitting) { pickerOpen = true }
                        .padding(vertical = 9.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "+ \u9009\u5546\u54c1",
                        color = HBColor.Primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !submitting,
                    label = { Text("\u5907\u6ce8") },
                    singleLine = true
                )
            }
        }
    )
    if (pickerOpen) {
        ProductPickerDialog({ pickerOpen = false }) { id, name ->
            // A product already in the list is not added twice.
            if (lines.none { it.productId == id }) {
                lines.add(PurchaseLine(id, null, name))
            }
            pickerOpen = false
        }
    }
}
