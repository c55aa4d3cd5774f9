package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
private fun PurchaseConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    confirmColor: Color,
    confirmIcon: ImageVector,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中..." else confirmText,
                icon = confirmIcon,
                color = confirmColor,
                enabled = !submitting,
                onClick = onConfirm,
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                text = "再想想",
                icon = Icons.Outlined.Close,
                color = HBColor.textSub,
                enabled = !submitting,
                onClick = onDismiss,
            )
        },
        title = { Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(message, color = HBColor.textSub, fontSize = 13.sp, lineHeight = 19.sp) },
    )
}
