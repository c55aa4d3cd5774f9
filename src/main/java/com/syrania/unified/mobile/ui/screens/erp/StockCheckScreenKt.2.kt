package com.syrania.unified.mobile.ui.screens.erp

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.PhotoCamera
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.ui.theme.HBColor

// Stock alert action dialog: a remark field, an optional photo evidence preview and the
// save, clear, cancel and take-photo actions.
@Composable
private fun StockAlertActionDialog(
    target: StockAlertTarget,
    resolution: StockAlertResolution?,
    bitmap: Bitmap?,
    onTakePhoto: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    onClear: () -> Unit
) {
    var remark by remember(target.key) { mutableStateOf(resolution?.remark ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("${target.kind}处理记录", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text(target.title, color = HBColor.textSub, fontSize = 13.sp)
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("输入处理备注") },
                    minLines = 3
                )
                Spacer(Modifier.height(10.dp))
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "照片凭证",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    Spacer(Modifier.height(8.dp))
                }
                ErpInlineActionButton(
                    label = if (bitmap == null && resolution?.photoPath.isNullOrBlank()) "拍照凭证" else "重拍凭证",
                    icon = Icons.Outlined.PhotoCamera,
                    tint = HBColor.primary,
                    onClick = { onTakePhoto() }
                )
                Text("当前记录仅保存在本机，在线处理能力接入后可同步。", color = HBColor.textLight, fontSize = 10.sp)
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                label = "保存",
                icon = Icons.Outlined.Save,
                tint = HBColor.primary,
                onClick = { onSave(remark) }
            )
        },
        dismissButton = {
            Row {
                if (resolution != null) {
                    ErpDialogTextButton(
                        label = "清除",
                        icon = Icons.Outlined.Delete,
                        tint = HBColor.danger,
                        onClick = onClear
                    )
                }
                ErpDialogTextButton(
                    label = "取消",
                    icon = Icons.Outlined.Check,
                    tint = HBColor.textSub,
                    onClick = onDismiss
                )
            }
        }
    )
}
