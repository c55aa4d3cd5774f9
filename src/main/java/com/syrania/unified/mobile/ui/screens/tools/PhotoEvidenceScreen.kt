/*
 * Lets the user take evidence photos, tag them with a scene, title and note, and manage the saved
 * records and an upload hand-off queue. A photo flows from the camera-permission check in
 * startPhoto, through the TakePicturePreview launcher, into saveEvidencePhoto, and then into
 * PhotoEvidenceStore. The composable keeps both lists in Compose state and replaces them with the
 * list each store call returns, rather than re-reading the store. Open and share share one path:
 * each builds a FileProvider content URI with evidenceUri and then starts a chooser intent. Toasts
 * report every failure; nothing is thrown to the caller.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import coil.compose.AsyncImage
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry
import com.syrania.unified.mobile.data.local.PhotoEvidenceStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun PhotoEvidenceScreen(onBack: () -> Unit) {
    // The context is captured once here and reused by the launcher callbacks, the dialogs and
    // every file and intent helper below.
    val ctx = LocalContext.current
    // Only title and note are reset after a save, so the scene typed here carries over to the next
    // photo.
    var scene by remember { mutableStateOf("现场凭证") }
    var title by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // remember reads the store once per composition lifetime. After that, history changes only
    // through the lists returned by record, remove, or the clear dialog.
    var history by remember { mutableStateOf(PhotoEvidenceStore.list()) }
    // Kept as a MutableState object, not only a delegate, so it can be handed to
    // RecordUploadAction. The uploadQueue delegate below reads and writes the same state, so both
    // paths update one list.
    val uploadQueueState = remember { mutableStateOf(AttachmentUploadHandoffStore.list()) }
    var uploadQueue by uploadQueueState
    var confirmClear by remember { mutableStateOf(false) }
    // A non-null value is the row waiting for delete confirmation; it drives the dialog at the
    // bottom of the screen.
    var removeTarget by remember { mutableStateOf<PhotoEvidenceEntry?>(null) }

    // TakePicturePreview returns an in-memory Bitmap, or null when the user cancels. Null is
    // ignored without a message, and no file is written.
    val takePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp == null) return@rememberLauncherForActivityResult
        val path = saveEvidencePhoto(ctx, bmp)
        if (path == null) {
            Toast.makeText(ctx, "保存照片失败", Toast.LENGTH_SHORT).show()
            return@rememberLauncherForActivityResult
        }
        // scene, title and note are read when the result arrives, not when the button was tapped,
        // so edits made in between are saved with the photo.
        history = PhotoEvidenceStore.record(scene, title, note, path)
        title = ""
        note = ""
        Toast.makeText(ctx, "已保存现场凭证", Toast.LENGTH_SHORT).show()
    }
    // When permission is granted, the camera launches straight away, so the user does not have to
    // tap the button again after the system prompt.
    val askCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto.launch(null)
        else Toast.makeText(ctx, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("现场凭证", onBack = onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("拍照留证", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = HBColor.text)
                Spacer(Modifier.height(6.dp))
                Text("用于投诉照、签收凭证、盘点差异、入库异常、拜访现场等移动场景。", fontSize = 12.sp, color = HBColor.textSub, lineHeight = 18.sp)
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = scene,
                    onValueChange = { scene = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("场景") },
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("标题") },
                    placeholder = { Text("简要描述") },
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("备注") },
                    minLines = 3
                )
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // startPhoto chooses between launching the camera directly and asking for
                    // permission first.
                    PhotoActionButton("拍照保存", Icons.Outlined.PhotoCamera, HBColor.primary, Modifier.weight(1f)) {
                        startPhoto(ctx, takePhoto, askCamera)
                    }
                    // Clearing goes through a confirmation dialog; this only sets the flag that
                    // shows it.
                    PhotoActionButton("清空记录", Icons.Outlined.Delete, HBColor.danger, Modifier.weight(1f)) {
                        confirmClear = true
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("最近凭证", fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = HBColor.text)
                Spacer(Modifier.height(8.dp))
                if (history.isEmpty()) {
                    Text("暂无现场凭证", fontSize = 12.sp, color = HBColor.textLight)
                } else {
                    // The spacer comes before every row except the first, so gaps appear only
                    // between rows and not above the list.
                    history.forEachIndexed { index, item ->
                        if (index > 0) Spacer(Modifier.height(8.dp))
                        // Each row's lambdas capture their own item, so open, share, hand-off and
                        // delete act on that entry only.
                        EvidenceRow(
                            entry = item,
                            onOpen = { openEvidence(ctx, item) },
                            onShare = { shareEvidence(ctx, item) },
                            onUploadHandoff = RecordUploadAction(item, ctx, uploadQueueState),
                            onRemove = { removeTarget = item }
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // Each panel action stores the list returned by AttachmentUploadHandoffStore, so the
            // panel always shows what the store reported after the change.
            AttachmentUploadHandoffPanel(
                rows = uploadQueue,
                onMarkDone = { job -> uploadQueue = AttachmentUploadHandoffStore.markDone(job.id) },
                onMarkPending = { job -> uploadQueue = AttachmentUploadHandoffStore.markPending(job.id) },
                onRemove = { job -> uploadQueue = AttachmentUploadHandoffStore.delete(job.id) },
                onClear = { uploadQueue = AttachmentUploadHandoffStore.clear() }
            )
            Spacer(Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("使用说明", fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = HBColor.text)
                Spacer(Modifier.height(8.dp))
                Text("照片保存在本机，可打开、分享或加入待上传队列。", fontSize = 12.sp, color = HBColor.textSub)
            }
        }
    }

    // After clearing the store, history is set to an empty list directly instead of being read
    // back from the store.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(onClick = { PhotoEvidenceStore.clear(); history = emptyList(); confirmClear = false }) { Text("清空") }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("取消") } },
            title = { Text("清空现场凭证记录？") },
            text = { Text("仅删除本地现场凭证记录，不影响已上传到服务器的单据和归档。") }
        )
    }

    // Reading removeTarget into item lets the confirm button delete the entry that was chosen,
    // even though removeTarget is set to null right after.
    removeTarget?.let { item ->
        AlertDialog(
            onDismissRequest = { removeTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    history = PhotoEvidenceStore.remove(item.id)
                    removeTarget = null
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { removeTarget = null }) { Text("取消") } },
            title = { Text("删除凭证记录？") },
            text = { Text("将删除本条记录和本地照片文件。") }
        )
    }
}

/**
 * Writes the bitmap as JPEG at quality 88 under the app's internal files directory, named by the
 * current time in milliseconds. Any exception while creating the folder, opening the stream or
 * writing is caught by runCatching and turned into null, which the caller reports with a toast.
 */
private fun saveEvidencePhoto(ctx: Context, bmp: Bitmap): String? {
    return runCatching {
        // mkdirs is harmless when the folder already exists, so this runs on every save.
        val dir = File(ctx.filesDir, "photo_evidence").apply { mkdirs() }
        val file = File(dir, "evidence_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out -> bmp.compress(Bitmap.CompressFormat.JPEG, 88, out) }
        file.absolutePath
    }.getOrNull()
}

/**
 * The two launchers must already be registered by the caller. If permission is missing,
 * askCamera's callback launches takePhoto once the user grants it.
 */
private fun startPhoto(
    ctx: Context,
    takePhoto: ManagedActivityResultLauncher<Void?, Bitmap?>,
    askCamera: ManagedActivityResultLauncher<String, Boolean>
) {
    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        takePhoto.launch(null)
    } else {
        askCamera.launch(Manifest.permission.CAMERA)
    }
}

/**
 * Draws one record with a thumbnail, its text and four equal-width actions. It holds no state;
 * every action is forwarded to the caller's callbacks.
 */
@Composable
private fun EvidenceRow(
    entry: PhotoEvidenceEntry,
    onOpen: () -> Unit,
    onShare: () -> Unit,
    onUploadHandoff: () -> Unit,
    onRemove: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(HBColor.cardSoft)
            .padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Coil loads the image from the saved absolute path. If the file cannot be loaded, the
            // white background box keeps the 72dp slot visible.
            AsyncImage(
                model = File(entry.localPath),
                contentDescription = entry.title,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White)
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(entry.title, fontWeight = FontWeight.SemiBold, fontSize = 13.sp, color = HBColor.text, maxLines = 1)
                Spacer(Modifier.height(2.dp))
                // Scene and formatted time share one line. A record with a createdAt of zero or
                // below shows "-" in place of the time.
                Text("${entry.scene} · ${formatEvidenceTime(entry.createdAt)}", fontSize = 10.sp, color = HBColor.textLight, maxLines = 1)
                // Blank notes are skipped entirely, spacer included, so rows without a note are
                // shorter.
                if (entry.note.isNotBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(entry.note, fontSize = 10.sp, color = HBColor.textSub, lineHeight = 14.sp, maxLines = 2)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PhotoActionButton("打开", Icons.AutoMirrored.Outlined.OpenInNew, HBColor.primary, Modifier.weight(1f), onOpen)
            PhotoActionButton("分享", Icons.Outlined.Share, HBColor.textSub, Modifier.weight(1f), onShare)
            PhotoActionButton("待上传", Icons.Outlined.UploadFile, HBColor.warning, Modifier.weight(1f), onUploadHandoff)
            PhotoActionButton("删除", Icons.Outlined.Delete, HBColor.danger, Modifier.weight(1f), onRemove)
        }
    }
}

/**
 * Used for both the form buttons and the row buttons. The caller's modifier carries the weight
 * that splits a Row evenly.
 */
@Composable
private fun PhotoActionButton(
    text: String,
    icon: ImageVector,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clip comes before background and clickable, so the tint and the touch ripple follow the
    // rounded shape. padding comes after clickable, so the whole padded area responds to taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(color.copy(alpha = 0.10f))
            .clickable { onClick() }
            .padding(vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The label text is reused as the icon's content description.
        Icon(icon, text, tint = color, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(5.dp))
        Text(text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = color)
    }
}

/**
 * Internal visibility makes this helper reachable from outside the file within the module. It can
 * fail in two ways: a URI that cannot be built, and no app able to view the image.
 */
internal fun openEvidence(ctx: Context, entry: PhotoEvidenceEntry) {
    // runCatching is needed because FileProvider.getUriForFile throws when the path is not under a
    // root declared for the provider.
    val uri = runCatching { evidenceUri(ctx, entry) }.getOrNull()
    if (uri == null) {
        Toast.makeText(ctx, "照片文件不可用", Toast.LENGTH_SHORT).show()
        return
    }
    // The read-grant flag lets the receiving app open the content URI without needing access to
    // the app's private files.
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, "image/jpeg")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        ctx.startActivity(Intent.createChooser(intent, "打开照片"))
    } catch (_: ActivityNotFoundException) {
        Toast.makeText(ctx, "没有可打开照片的应用", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(ctx, "打开失败: ${e.message ?: e::class.java.simpleName}", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Sends the photo and a text caption through a share chooser, with the same URI and failure
 * handling as openEvidence.
 */
private fun shareEvidence(ctx: Context, entry: PhotoEvidenceEntry) {
    val uri = runCatching { evidenceUri(ctx, entry) }.getOrNull()
    if (uri == null) {
        Toast.makeText(ctx, "照片文件不可用", Toast.LENGTH_SHORT).show()
        return
    }
    // The caption is "scene - title", with the note added on a new line only when it is not blank.
    // For example, scene A, title B and an empty note give "A - B".
    val text = buildString {
        append(entry.scene).append(" - ").append(entry.title)
        if (entry.note.isNotBlank()) append("\n").append(entry.note)
    }
    // EXTRA_STREAM carries the image and EXTRA_TEXT the caption. The read-grant flag covers the
    // content URI in the stream.
    val intent = Intent(Intent.ACTION_SEND)
        .setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_TEXT, text)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        ctx.startActivity(Intent.createChooser(intent, "分享现场凭证"))
    } catch (_: ActivityNotFoundException) {
        Toast.makeText(ctx, "没有可分享照片的应用", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(ctx, "分享失败: ${e.message ?: e::class.java.simpleName}", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The authority is the package name plus ".fileprovider", so it must match the FileProvider
 * declared for this app. Otherwise getUriForFile throws, and both callers turn that into a toast.
 */
private fun evidenceUri(ctx: Context, entry: PhotoEvidenceEntry): Uri {
    return FileProvider.getUriForFile(
        ctx,
        "${ctx.packageName}.fileprovider",
        File(entry.localPath)
    )
}

/**
 * Zero or negative values are treated as unknown and shown as "-". Other values use month-day
 * hour:minute with no year, in the device's default time zone.
 */
private fun formatEvidenceTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
