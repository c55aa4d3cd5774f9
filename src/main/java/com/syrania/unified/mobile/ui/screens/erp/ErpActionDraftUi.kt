/*
 * Shows and edits an ERP handling opinion that is kept only on the device. ErpActionDraftRow shows
 * whether an ErpActionDraft exists and calls onOpen when tapped. ErpActionDraftDialog holds the
 * chosen action and remark in local state and passes them to onSave. Saving, clearing and closing
 * are left to the caller's callbacks. The dialog's buttons come from ErpDialogTextButton, and
 * formatDraftTime renders the draft's updatedAt in the row.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.data.local.ErpActionDraft
import com.syrania.unified.mobile.ui.theme.HBColor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 本机处理意见草稿行，点击后编辑本机记录的处理意见。 */
@Composable
internal fun ErpActionDraftRow(
    draft: ErpActionDraft?,
    onOpen: () -> Unit
) {
    Spacer(Modifier.height(10.dp))
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A null draft shows the pending label in the warning colour. Otherwise the line shows
            // the draft's action and its time as month-day hour:minute.
            Text(
                if (draft == null) "本机待处理" else "本机记录: ${draft.action} · ${formatDraftTime(draft.updatedAt)}",
                color = if (draft == null) HBColor.warning else HBColor.success,
                fontSize = 11.sp, fontWeight = FontWeight.SemiBold
            )
            // The safe call makes a missing draft count as a blank remark, so the else branch
            // covers both no draft and an empty or whitespace remark. That is why the !! below
            // only runs when draft is non-null.
            if (!draft?.remark.isNullOrBlank()) {
                Text(
                    draft!!.remark,
                    color = HBColor.textLight, fontSize = 10.sp, maxLines = 1
                )
            } else {
                Text(
                    "暂未开放在线提交，先记录移动端处理意见。",
                    color = HBColor.textLight, fontSize = 10.sp, maxLines = 1
                )
            }
        }
        // Because clickable comes before padding, the 8dp padding lies inside the tap area.
        Text(
            if (draft == null) "记录处理" else "修改",
            modifier = Modifier.clickable(onClick = onOpen).padding(8.dp),
            color = HBColor.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
internal fun ErpActionDraftDialog(
    target: ErpActionTarget,
    draft: ErpActionDraft?,
    onDismiss: () -> Unit,
    onSave: (String, String) -> Unit,
    onClear: () -> Unit
) {
    // The starting action is the saved draft's action, else the target's first action, else an
    // empty string when the target has no actions. State is keyed on target.key, so opening
    // another target resets it. A changed draft for the same key does not re-seed it.
    var action by remember(target.key) { mutableStateOf(draft?.action ?: target.actions.firstOrNull().orEmpty()) }
    var remark by remember(target.key) { mutableStateOf(draft?.remark.orEmpty()) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton("保存", Icons.Outlined.Save, HBColor.primary) {
                // Sends the current in-memory action and remark as typed, without trimming. The
                // dialog does not close itself here.
                onSave(action, remark)
            }
        },
        dismissButton = {
            Row(verticalAlignment = Alignment.Top) {
                // Clear is offered only when a saved draft exists for this target.
                if (draft != null) {
                    ErpDialogTextButton("清除", Icons.Outlined.Delete, HBColor.danger, onClick = onClear)
                }
                ErpDialogTextButton("取消", Icons.Outlined.Check, HBColor.textSub, onClick = onDismiss)
            }
        },
        title = { Text("${target.module}处理意见", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text(target.title, color = HBColor.textSub, fontSize = 13.sp)
                Spacer(Modifier.height(10.dp))
                Text("处理动作", color = HBColor.textSub, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // The selection is matched by string equality, so options with duplicate text
                // would all highlight together.
                target.actions.forEach { option ->
                    Text(
                        option,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { action = option }
                            .padding(vertical = 5.dp),
                        color = if (option == action) HBColor.primary else HBColor.text,
                        fontSize = 13.sp,
                        fontWeight = if (option == action) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("备注") },
                    minLines = 3
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "当前只保存到本机，审批、收货、退款等在线提交接入后可升级。",
                    color = HBColor.textLight, fontSize = 10.sp
                )
            }
        }
    )
}

@Composable
internal fun ErpDialogTextButton(
    text: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    color: Color,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, enabled = enabled) {
        // When disabled, the icon and label are both dimmed to 45% alpha, because they carry
        // explicit colours rather than the button's own content colour.
        Icon(icon, contentDescription = text, modifier = Modifier.width(15.dp).height(15.dp), tint = color.copy(alpha = if (enabled) 1f else 0.45f))
        Spacer(Modifier.width(4.dp))
        Text(text, color = color.copy(alpha = if (enabled) 1f else 0.45f))
    }
}

@Composable
internal fun ErpInlineActionButton(
    text: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clipping comes before background and clickable, so the 10% tinted fill and the press ripple
    // both follow the rounded corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = 0.10f))
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = text, modifier = Modifier.width(14.dp).height(14.dp), tint = color)
        Spacer(Modifier.width(5.dp))
        Text(text, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A new formatter is built on each call, using Locale.CHINA and the device's default time zone.
 * Any exception thrown while formatting yields "-".
 */
private fun formatDraftTime(time: Long) = try {
    SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(time))
} catch (e: Throwable) {
    "-"
}
