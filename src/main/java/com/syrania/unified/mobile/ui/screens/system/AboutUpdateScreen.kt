/*
 * Renders the about-and-update screen: static version info, a manual update check, a
 * candidate-update card, recent check history and links to the legal pages. AboutUpdateScreen
 * keeps its state in remembered Compose variables, seeded once from UpdateCheckRecordStore, and
 * passes setter lambdas to checkUpdate so the coroutine can write results back. The check calls
 * NetworkModule.clientOpsApi, writes a success or failure record to the store, then re-reads the
 * store's list so the history card matches what was persisted. The candidate card and the history
 * rows both read from UpdateCheckRecord fields, and openDownload hands the record's URL to the
 * system.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Refresh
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.R
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.UpdateCheckRecord
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The three callbacks are the screen's only exits; the legal links default to no-ops, so callers
 * that omit them get rows that do nothing when tapped.
 */
@Composable
fun AboutUpdateScreen(
    onBack: () -> Unit,
    onOpenUserAgreement: () -> Unit = {},
    onOpenPrivacyPolicy: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var checking by remember { mutableStateOf(false) }
    // The `remember` calls have no keys, so the store is read only when the screen enters
    // composition. Later changes reach the UI only through checkUpdate's setters or the clear
    // dialog.
    var updateRecord by remember { mutableStateOf(UpdateCheckRecordStore.latest()) }
    var updateRecords by remember { mutableStateOf(UpdateCheckRecordStore.list()) }
    // Seeds the candidate card from stored history, so an update found in an earlier visit shows
    // before any new check runs.
    var latestUpdateCandidate by remember { mutableStateOf(updateRecords.latestKnownUpdate()) }
    // The message starts as "not yet checked" even when stored records exist; only a check in this
    // visit replaces it.
    var message by remember { mutableStateOf("尚未检查更新") }
    var confirmClearRecords by remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().background(HBColor.bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HBSimpleTopBar("关于与更新", onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painter = painterResource(R.drawable.ic_logo),
                        contentDescription = "示例公司",
                        modifier = Modifier.size(76.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(Modifier.height(8.dp))
                    Text("示例公司客户端运营中心", color = HBColor.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    Text("当前版本：2.0.3.9", color = HBColor.textSub, fontSize = 12.sp)
                    Text("当前版本码：2039", color = HBColor.textSub, fontSize = 11.sp)
                    Text("© 示例公司", color = HBColor.textLight, fontSize = 11.sp)
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("版本更新", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(4.dp))
                        Text(message, color = HBColor.textSub, fontSize = 12.sp)
                    }
                    Row(
                        Modifier
                            .clickable(enabled = !checking) {
                                // `checking` is set before the coroutine starts, and `enabled =
                                // !checking` blocks a second tap, so only one request runs at a
                                // time. checkUpdate clears the flag when it finishes.
                                checking = true
                                checkUpdate(scope, { updateRecord = it }, { updateRecords = it }, { latestUpdateCandidate = it }, { message = it }, { checking = it })
                            }
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Outlined.Refresh, if (checking) "检查中" else "检查", Modifier.size(14.dp), HBColor.primary)
                        Spacer(Modifier.width(4.dp))
                        Text(if (checking) "检查中" else "检查", color = HBColor.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
            // The card is composed only while a candidate exists; its download action uses that
            // record's URL.
            latestUpdateCandidate?.let { record ->
                UpdateCandidateCard(record) { openDownload(context, record.downloadUrl) }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("更新检查记录", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(4.dp))
                        // Shows the record held in state, which is the result of this visit's
                        // check if one ran, otherwise `UpdateCheckRecordStore.latest()` from the
                        // first composition.
                        Text(updateRecord?.let { UpdateCheckRecordStore.lineOf(it) } ?: "暂无检查记录", color = HBColor.textSub, fontSize = 12.sp, lineHeight = 18.sp)
                    }
                    // The clear action is offered only when there is history, so the dialog is
                    // never opened for an empty store.
                    if (updateRecords.isNotEmpty()) {
                        Row(
                            Modifier
                                .clickable { confirmClearRecords = true }
                                .padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Outlined.Delete, "清空", Modifier.size(14.dp), HBColor.danger)
                            Spacer(Modifier.width(4.dp))
                            Text("清空", color = HBColor.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                if (updateRecords.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    // Only the first five stored records are listed, in the store's order; the
                    // spacer goes between rows, not before the first.
                    updateRecords.take(5).forEachIndexed { index, record ->
                        if (index > 0) Spacer(Modifier.height(7.dp))
                        UpdateRecordRow(record)
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("隐私与合规", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                Text("应用仅在业务场景申请相机、定位、图片和通知权限；网络请求默认使用安全连接，已关闭明文流量。", color = HBColor.textSub, fontSize = 12.sp, lineHeight = 18.sp)
                Spacer(Modifier.height(10.dp))
                LegalLinkRow("用户协议", "服务范围、账号安全和使用限制", onOpenUserAgreement)
                Spacer(Modifier.height(6.dp))
                LegalLinkRow("隐私政策", "信息处理、权限使用和本地存储", onOpenPrivacyPolicy)
            }
        }
    }

    if (confirmClearRecords) {
        // Confirming clears the store, then re-reads the list instead of assuming it is empty, and
        // nulls the summary record so the card falls back to its "no records" text.
        AlertDialog(
            onDismissRequest = { confirmClearRecords = false },
            confirmButton = {
                TextButton(onClick = {
                    UpdateCheckRecordStore.clear()
                    updateRecords = UpdateCheckRecordStore.list()
                    updateRecord = null
                    confirmClearRecords = false
                }) {
                    Text("清空")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmClearRecords = false }) {
                    Text("取消")
                }
            },
            title = { Text("确认清空") },
            text = { Text("清空所有更新检查记录？") },
        )
    }
}

/**
 * Either failure path, a blank URL or a launch that throws, ends in a short toast instead of an
 * exception reaching the caller.
 */
private fun openDownload(context: Context, url: String) {
    if (url.isBlank()) {
        Toast.makeText(context, "暂无下载链接", Toast.LENGTH_SHORT).show()
        return
    }
    // `runCatching` covers a URI that no installed app can handle, since `startActivity` throws
    // then.
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.onFailure {
        Toast.makeText(context, "无法打开下载链接", Toast.LENGTH_SHORT).show()
    }
}

// Asks the server for a newer build, stores the outcome and refreshes the screen state.
private fun checkUpdate(
    scope: kotlinx.coroutines.CoroutineScope,
    setRecord: (UpdateCheckRecord?) -> Unit,
    setRecords: (List<UpdateCheckRecord>) -> Unit,
    setCandidate: (UpdateCheckRecord?) -> Unit,
    setMessage: (String) -> Unit,
    setChecking: (Boolean) -> Unit,
) {
    scope.launch {
        // Success and failure both persist a record, so the history shows failed checks as well as
        // answers.
        runCatching {
            NetworkModule.clientOpsApi.checkUpdate("hs_mobile", 2039)
        }.onSuccess {
            // A null payload becomes an empty one, so `recordSuccess` always gets a value and
            // decides `hasUpdate` from it.
            val data = it.data.orEmpty()
            val check = UpdateCheckRecordStore.recordSuccess("手动检查", "2.0.3.9", 2039, data)
            setRecord(check)
            setRecords(UpdateCheckRecordStore.list())
            // On success the candidate follows this check alone. A "no update" answer hides the
            // card even if older records reported one.
            setCandidate(if (check.hasUpdate) check else null)
            // The version text falls back from name to code. With name "" and code 2041 it reads
            // "版本码 2041"; with a null name and code 0 the suffix is empty.
            setMessage(
                if (check.hasUpdate) {
                    "发现新版本 ${check.latestVersionName?.ifBlank { null } ?: check.latestVersionCode.takeIf { code -> code > 0 }?.let { code -> "版本码 $code" }.orEmpty()}"
                } else {
                    "当前已是最新版本"
                }
            )
        }.onFailure {
            val check = UpdateCheckRecordStore.recordFailure("手动检查", "2.0.3.9", 2039, it.message ?: "网络异常")
            setRecord(check)
            setRecords(UpdateCheckRecordStore.list())
            // On failure the candidate comes from stored history, so a failed check keeps showing
            // an update found earlier.
            setCandidate(UpdateCheckRecordStore.list().latestKnownUpdate())
            setMessage("检查失败: ${check.errorMessage}")
        }
        // Runs after either branch, so the check button is re-enabled whether the request
        // succeeded or failed.
        setChecking(false)
    }
}

/**
 * The whole row is clickable, and `weight(1f)` on the text column pushes the chevron to the
 * trailing edge.
 */
@Composable
private fun LegalLinkRow(title: String, desc: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(2.dp))
            Text(desc, color = HBColor.textLight, fontSize = 11.sp)
        }
        HBRightChevron(color = HBColor.textDisabled)
    }
}

@Composable
private fun UpdateRecordRow(record: UpdateCheckRecord) {
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Order matters: a failed record shows "失败" even if `forceUpdate` or `hasUpdate` is
            // set, and `forceUpdate` wins over `hasUpdate`. A record with status "success",
            // `forceUpdate` false and `hasUpdate` true shows "建议" in the warning color.
            Text(
                if (record.status == "failed") "失败" else if (record.forceUpdate) "强更" else if (record.hasUpdate) "建议" else "最新",
                color = if (record.status == "failed") HBColor.danger else if (record.forceUpdate) HBColor.danger else if (record.hasUpdate) HBColor.warning else HBColor.success,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.width(8.dp))
            Text(UpdateCheckRecordStore.lineOf(record), color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1)
        }
        Spacer(Modifier.height(2.dp))
        // A blank stored version name shows a generic label, while the code is printed as stored.
        Text(
            "${record.currentVersionName.ifBlank { "当前版本" }}(${record.currentVersionCode}) · ${formatUpdateRecordTime(record.checkedAt)}",
            color = HBColor.textLight,
            fontSize = 10.sp
        )
        // Release notes appear only when non-blank and are cut to two lines, so one long note
        // cannot stretch the history list.
        record.releaseNote?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(2.dp))
            Text(it, color = HBColor.textSub, fontSize = 10.sp, lineHeight = 14.sp, maxLines = 2)
        }
    }
}

private fun formatUpdateRecordTime(ms: Long): String {
    // Non-positive timestamps print "-" instead of a date near the epoch.
    if (ms <= 0L) return "-"
    // The pattern has no year and formats in the device's default time zone. A new formatter is
    // built per call, so no formatter instance is shared.
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

@Composable
private fun UpdateCandidateCard(record: UpdateCheckRecord, onOpenDownload: () -> Unit) {
    // Same fallback as the check message, but ending in a fixed label. A null name and code 0 give
    // "新版本"; name "" and code 2041 give "版本码 2041".
    val target = record.latestVersionName?.ifBlank { null }
        ?: record.latestVersionCode.takeIf { it > 0 }?.let { "版本码 $it" }
        ?: "新版本"
    HBCleanCard(
        Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    if (record.forceUpdate) "发现重要更新" else "发现新版本",
                    color = HBColor.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Text("目标版本 $target", color = HBColor.textSub, fontSize = 12.sp)
            }
            HBChip(
                text = if (record.forceUpdate) "强更" else "建议更新",
                color = if (record.forceUpdate) HBColor.danger else HBColor.warning,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = record.releaseNote?.ifBlank { null } ?: "请按发布说明更新；下载入口以发布配置为准。",
            color = HBColor.textSub,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
        if (record.forceUpdate) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = "此版本标记为强更，请优先处理；如无下载链接，请联系管理员确认正式包和下载页。",
                color = HBColor.danger,
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }
        Spacer(Modifier.height(10.dp))
        // A blank URL disables the click and greys the text, so openDownload's blank-URL toast is
        // not reached from this card.
        val hasDownload = record.downloadUrl.isNotBlank()
        Text(
            text = if (hasDownload) "打开下载" else "暂无下载链接",
            modifier = Modifier
                .clickable(enabled = hasDownload, onClick = onOpenDownload)
                .padding(vertical = 6.dp),
            color = if (hasDownload) HBColor.primary else HBColor.textDisabled,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

// First successful check in the list that reported an available update.
private fun List<UpdateCheckRecord>.latestKnownUpdate(): UpdateCheckRecord? =
    firstOrNull { it.status == "success" && it.hasUpdate }
