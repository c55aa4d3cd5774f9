package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
private fun SetThresholdDialog(
    target: ThresholdTarget,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (safetyStock: Int?, slowMovingDays: Int?) -> Unit,
) {
    // key 在 productId：同一个弹窗实例对应同一个目标商品，用 key 强制状态在目标变化时重置。
    var safetyText by remember(target.productId) {
        mutableStateOf(if (target.currentSafety > 0) target.currentSafety.toString() else "")
    }
    var slowText by remember(target.productId) {
        mutableStateOf(target.currentSlowDays?.takeIf { it > 0 }?.toString() ?: "")
    }
    val safety = safetyText.trim().toIntOrNull()
    val slow = slowText.trim().takeIf { it.isNotEmpty() }?.toIntOrNull()
    // 安全库存必填；慢动销天数可留空。
    val valid = safety != null && safety >= 0 &&
            (slowText.trim().isEmpty() || (slow != null && slow >= 0))

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("设置库存阈值", color = HBColor.textMain, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        },
        text = {
            Column {
                Text(
                    target.title,
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = safetyText,
                    onValueChange = { safetyText = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("安全库存") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = slowText,
                    onValueChange = { slowText = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("慢动销天数（可空=沿用总后台）") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "低于安全库存的商品将进入低库存预警；未配置安全库存的商品不会被提醒。",
                    color = HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中…" else "保存",
                icon = Icons.Outlined.Save,
                color = HBColor.primary,
                enabled = valid && !submitting,
                onClick = { onConfirm(safety, slow) }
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
