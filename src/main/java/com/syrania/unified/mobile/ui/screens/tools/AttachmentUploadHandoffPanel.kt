/*
 * Renders a card listing local files that are waiting to be uploaded, and lets the user upload
 * each one, change its status, remove it or clear them all. The panel owns no records itself: it
 * draws the rows it is given and reports every change through the callbacks. It keeps two pieces
 * of local state. One is the id of the single upload in progress, which locks every row's upload
 * button. The other is a map from record id to the returned cloud URL. A successful upload stores
 * that URL and then calls onMarkDone. A failed upload only shows a toast.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.net.Uri
import android.widget.Toast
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
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.utils.Uploader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 资料上传工具里的“待上传交接”面板。
 *
 * 1. 把选文件产生的待上传记录展示给用户；
 * 2. 提供“上传到云”按钮，把文件上传后拿到可访问 URL；
 * 3. 允许在此处标记已处理/移除/清空。
 *
 * 上传失败时本地记录不会丢失，仍然可以重试。
 */
@Composable
fun AttachmentUploadHandoffPanel(
    rows: List<AttachmentUploadHandoff>,
    onMarkDone: (AttachmentUploadHandoff) -> Unit,
    onMarkPending: (AttachmentUploadHandoff) -> Unit,
    onRemove: (AttachmentUploadHandoff) -> Unit,
    onClear: () -> Unit
) {
    val context = LocalContext.current
    // Upload coroutines run in this composition-bound scope, so they are cancelled if the panel
    // leaves the composition.
    val scope = rememberCoroutineScope()
    // Only opens the confirmation dialog further down; nothing is cleared until the user confirms
    // there.
    var confirmClear by remember { mutableStateOf(false) }
    // 当前正在上传的记录 id，用于避免重复点击造成多次上传
    val uploadingId = remember { mutableStateOf<String?>(null) }
    // 每条记录对应的云端地址，用于展示
    val remoteUrls = remember { mutableStateOf<Map<String, String>>(emptyMap()) }

    HBCleanCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "上传交接队列", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "可逐条上传到云获取文件地址；提交到具体业务单据仍以来源页为准。",
                    color = HBColor.textSub,
                    fontSize = 11.sp,
                    lineHeight = 16.sp
                )
            }
            // The clear action is hidden when the list is empty, so the dialog cannot be opened
            // with nothing to clear.
            if (rows.isNotEmpty()) {
                UploadQueueActionButton(
                    text = "清空",
                    icon = Icons.Outlined.Delete,
                    color = HBColor.danger,
                    onClick = { confirmClear = true }
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        if (rows.isEmpty()) {
            Text(text = "暂无待上传交接记录", color = HBColor.textLight, fontSize = 12.sp)
        } else {
            // At most six rows are drawn. For example, with 9 rows the first 6 appear, and the
            // note below reports the other 3.
            rows.take(6).forEachIndexed { index, handoff ->
                if (index > 0) Spacer(modifier = Modifier.height(8.dp))
                // isUploading marks the row being uploaded, while anyUploading disables every
                // visible row's upload button until that upload finishes.
                val isUploading = uploadingId.value == handoff.id
                val anyUploading = uploadingId.value != null
                val remoteUrl = remoteUrls.value[handoff.id]
                AttachmentUploadHandoffRow(
                    handoff = handoff,
                    uploading = isUploading,
                    busy = anyUploading,
                    remoteUrl = remoteUrl,
                    onUploadCloud = {
                        // 开启协程把本地文件上传，成功后拿到可访问 URL
                        if (uploadingId.value != null) return@AttachmentUploadHandoffRow
                        val local = handoff.uriOrPath.trim()
                        if (local.isBlank()) {
                            // Returns before uploadingId is set, so a record with a blank path
                            // never locks the other rows.
                            Toast.makeText(context, "该记录缺少本机文件路径，无法上传", Toast.LENGTH_SHORT).show()
                            return@AttachmentUploadHandoffRow
                        }
                        uploadingId.value = handoff.id
                        scope.launch {
                            val uri = if (local.startsWith("content://")) {
                                Uri.parse(local)
                            } else {
                                Uri.fromFile(File(local))
                            }
                            // Any exception from the uploader becomes null, so a thrown error and
                            // a blank URL both fall into the failure branch.
                            val url = runCatching { Uploader.uploadUri(context, uri, "attach") }.getOrNull()
                            // Cleared before the result is checked, so the buttons unlock after
                            // both success and failure.
                            uploadingId.value = null
                            if (!url.isNullOrBlank()) {
                                // A new map is assigned rather than the old one being changed,
                                // which is what makes the state update and recompose. The URL
                                // lives only in this remembered state, not in the handoff record.
                                remoteUrls.value = remoteUrls.value + (handoff.id to url)
                                // A successful upload also reports the record as done through the
                                // caller's callback.
                                onMarkDone(handoff)
                                Toast.makeText(context, "文件已上云", Toast.LENGTH_SHORT).show()
                            } else {
                                // The record is left as it was, so the same button can retry the
                                // upload.
                                Toast.makeText(context, "上传失败，请检查网络或文件后重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                    onMarkDone = { onMarkDone(handoff) },
                    onMarkPending = { onMarkPending(handoff) },
                    onRemove = { onRemove(handoff) }
                )
            }
            if (rows.size > 6) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "另有 ${rows.size - 6} 条记录，可在附件中心集中处理。",
                    color = HBColor.textLight,
                    fontSize = 11.sp
                )
            }
        }
    }

    // Confirming calls onClear before closing. Dismissing or pressing back only closes the dialog.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(onClick = {
                    onClear()
                    confirmClear = false
                }) { Text("清空") }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("返回") } },
            title = { Text("确认清空交接记录？") },
            text = { Text("只会清空本地交接记录，不会删除实际文件；再次选择文件后会重新生成待上传记录。") }
        )
    }
}

/**
 * 交接记录单行展示。
 *
 * - “上传到云”成功后显示远程 URL，并标记为已处理；
 * - “已处理 / 待处理”是人工维护标签。
 */
@Composable
private fun AttachmentUploadHandoffRow(
    handoff: AttachmentUploadHandoff,
    uploading: Boolean,
    busy: Boolean,
    remoteUrl: String?,
    onUploadCloud: () -> Unit,
    onMarkDone: () -> Unit,
    onMarkPending: () -> Unit,
    onRemove: () -> Unit
) {
    // Only the exact status "done" counts as processed; any other value, including an empty one,
    // shows as pending.
    val done = handoff.status == "done"
    val hasRemote = !remoteUrl.isNullOrBlank()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(HBColor.cardSoft)
            .padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(handoff.title, color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Spacer(modifier = Modifier.height(2.dp))
                // A single summary line that turns green when done and uses the warning color
                // otherwise. The time comes from formatAttachmentUploadTime, which shows "-" for
                // unset timestamps.
                Text(
                    text = "${handoff.source} · ${handoff.businessType} · ${if (done) "已处理" else "待处理"} · ${formatAttachmentUploadTime(handoff.updatedAt)}",
                    color = if (done) HBColor.successDark else HBColor.warning,
                    fontSize = 10.sp,
                    maxLines = 1
                )
                // The note takes up no space at all when it is blank.
                if (handoff.note.isNotBlank()) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(handoff.note, color = HBColor.textSub, fontSize = 10.sp, lineHeight = 14.sp, maxLines = 2)
                }
                // 远程地址：上传成功后展示
                if (hasRemote) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "云端地址：$remoteUrl",
                        color = HBColor.successDark,
                        fontSize = 10.sp,
                        lineHeight = 14.sp,
                        maxLines = 2
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            UploadQueueActionButton(
                text = when {
                    uploading -> "上传中…"
                    hasRemote -> "重新上云"
                    else -> "上传到云"
                },
                icon = Icons.Outlined.UploadFile,
                color = HBColor.primary,
                modifier = Modifier.weight(1f),
                enabled = !busy,
                onClick = onUploadCloud
            )
            // Offers only the opposite of the current status: done rows can be set back to
            // pending, and pending rows can be marked done.
            if (done) {
                UploadQueueActionButton(
                    text = "待处理",
                    icon = Icons.Outlined.Refresh,
                    color = HBColor.warning,
                    modifier = Modifier.weight(1f),
                    onClick = onMarkPending
                )
            } else {
                UploadQueueActionButton(
                    text = "已处理",
                    icon = Icons.Outlined.Check,
                    color = HBColor.success,
                    modifier = Modifier.weight(1f),
                    onClick = onMarkDone
                )
            }
            UploadQueueActionButton(
                text = "移除",
                icon = Icons.Outlined.Delete,
                color = HBColor.danger,
                modifier = Modifier.weight(1f),
                onClick = onRemove
            )
        }
    }
}

/**
 * A small tinted action button shared by the header and every row; callers give it a weight so
 * buttons share a row equally.
 */
@Composable
private fun UploadQueueActionButton(
    text: String,
    icon: ImageVector,
    color: Color,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // 禁用态降低透明度并关闭点击
    val tint = if (enabled) color else color.copy(alpha = 0.45f)
    // The fill is the tint at 10% alpha. When disabled, the tint is already at 45% alpha, so the
    // fill fades too, and clickable(enabled = false) stops taps reaching onClick.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(tint.copy(alpha = 0.10f))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No contentDescription is given because the text next to the icon already names the
        // action.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.width(15.dp).height(15.dp), tint = tint)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text, color = tint, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Timestamps of zero or below are treated as unset. Any other value is formatted as month-day
 * hour:minute in the device's default time zone; for example, a value five minutes past noon on 3
 * March prints as "03-03 12:05". A new formatter is built on each call.
 */
private fun formatAttachmentUploadTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
