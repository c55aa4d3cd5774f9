package com.syrania.unified.mobile.ui.screens.tools

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material.icons.outlined.TextSnippet
import androidx.compose.material.icons.outlined.ViewWeek
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ScanHistoryEntry
import com.syrania.unified.mobile.data.local.ScanHistoryKinds
import com.syrania.unified.mobile.data.local.ScanHistoryStore
import com.syrania.unified.mobile.data.local.ScanLoginHandoff
import com.syrania.unified.mobile.data.local.ScanLoginHandoffStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 扫码助手：识别类型、保留历史、复制 / 打开链接 / 查商品，扫码登录码只登记交接，不自动确认登录。 */
@Composable
fun ScanAssistantScreen(onBack: () -> Unit, onOpenWebPage: (String, String) -> Unit = IgnoreStringPair) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val input = remember { mutableStateOf("") }
    val currentRaw = remember { mutableStateOf("") }
    val productResult = remember { mutableStateOf("") }
    val loadingProduct = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf(ScanHistoryStore.list()) }
    val loginHandoffs = remember { mutableStateOf(ScanLoginHandoffStore.list()) }

    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val raw = result.contents ?: return@rememberLauncherForActivityResult
        recordCurrent(ctx, input, currentRaw, productResult, history, raw)
    }
    val cameraPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startScan(ctx, scanLauncher, null)
        else Toast.makeText(ctx, "需要相机权限才能扫码", Toast.LENGTH_SHORT).show()
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("扫码助手", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = input.value,
                    onValueChange = SetInputAction(input),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("扫码内容 / 手动输入") }
                )
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ScanAction("扫码", HBColor.primary, Modifier.weight(1f), StartScanAction(ctx, scanLauncher, cameraPerm))
                    ScanAction("识别", HBColor.successDark, Modifier.weight(1f), RecordCurrentAction(input, ctx, currentRaw, productResult, history))
                }
            }
            if (currentRaw.value.isNotBlank()) {
                val classification = classifyScan(currentRaw.value)
                Spacer(Modifier.height(10.dp))
                HBCleanCard(Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(classification.icon, classification.title, tint = HBColor.primary)
                        Spacer(Modifier.padding(4.dp))
                        Text(classification.title, fontWeight = FontWeight.Bold, fontSize = 16.sp, color = HBColor.text)
                    }
                    Spacer(Modifier.height(4.dp))
                    Text(classification.description, fontSize = 12.sp, color = HBColor.textSub)
                    Spacer(Modifier.height(6.dp))
                    Text(currentRaw.value, fontSize = 12.sp, color = HBColor.text)
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ScanAction("复制", HBColor.textSub, Modifier.weight(1f), CopyResultAction(ctx, currentRaw))
                        if (classification.canOpenUrl) ScanAction("打开链接", HBColor.primary, Modifier.weight(1f),
                            OpenClassificationAction(classification, onOpenWebPage, ctx, currentRaw))
                        if (classification.canLookupProduct) ScanAction(if (loadingProduct.value) "查询中…" else "查商品", HBColor.successDark,
                            Modifier.weight(1f), LookupProductAction(currentRaw, scope, loadingProduct, productResult))
                        if (classification.kind == ScanHistoryKinds.LOGIN_QR) ScanAction("登记交接", HBColor.warning, Modifier.weight(1f),
                            RecordLoginHandoffAction(ctx, currentRaw, loginHandoffs))
                    }
                    if (productResult.value.isNotBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(productResult.value, fontSize = 12.sp, color = HBColor.successDark)
                    }
                }
            }
            if (loginHandoffs.value.isNotEmpty()) {
                Spacer(Modifier.height(10.dp))
                HBCleanCard(Modifier.fillMaxWidth()) {
                    Text("扫码登录交接台账", fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = HBColor.text)
                    loginHandoffs.value.forEach { row ->
                        Spacer(Modifier.height(6.dp))
                        Text("${row.codePreview} · ${row.note}", fontSize = 11.sp, color = HBColor.textSub)
                    }
                    Spacer(Modifier.height(8.dp))
                    ScanAction("清空台账", HBColor.danger, Modifier.fillMaxWidth(), ClearLoginHandoffsAction(ctx, loginHandoffs))
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("扫码历史", Modifier.weight(1f), fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = HBColor.text)
                    if (history.value.isNotEmpty()) Text("清空", Modifier.clickable(onClick = ConfirmClearAction(confirmClear)),
                        color = HBColor.danger, fontSize = 12.sp)
                }
                if (history.value.isEmpty()) ComposableSingletonsScanAssistantScreenKt.lambda_1()
                history.value.forEach { entry ->
                    Spacer(Modifier.height(6.dp))
                    Text("${classifyScan(entry.raw).title} · ${entry.raw}", Modifier.fillMaxWidth()
                        .clickable(onClick = SelectHistoryEntryAction(entry, input, currentRaw, productResult)),
                        fontSize = 12.sp, color = HBColor.textSub, maxLines = 1)
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth(), content = ComposableSingletonsScanAssistantScreenKt.lambda_2)
        }
    }

    if (confirmClear.value) {
        AlertDialog(
            onDismissRequest = DismissConfirmAction(confirmClear),
            confirmButton = {
                TextButton(onClick = ClearScanHistoryAction(history, currentRaw, input, productResult, confirmClear),
                    content = ComposableSingletonsScanAssistantScreenKt.lambda_3)
            },
            dismissButton = { TextButton(onClick = DismissConfirmAction(confirmClear), content = ComposableSingletonsScanAssistantScreenKt.lambda_4) },
            title = ComposableSingletonsScanAssistantScreenKt.lambda_5,
            text = ComposableSingletonsScanAssistantScreenKt.lambda_6
        )
    }
}

@Composable
internal fun ComposableSingletonsScanAssistantScreenKt1() {
    Spacer(Modifier.height(6.dp))
    Text("暂无扫码记录", fontSize = 12.sp, color = HBColor.textLight)
}

@Composable
internal fun ColumnScope.ComposableSingletonsScanAssistantScreenKt2() {
    Text("使用说明", fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = HBColor.text)
    Spacer(Modifier.height(6.dp))
    Text("扫码登录码只登记交接，不自动确认登录；商品条码可查询商品。", fontSize = 12.sp, color = HBColor.textSub)
}

@Composable
private fun ScanAction(text: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    Text(text, modifier.clip(RoundedCornerShape(7.dp)).background(color.copy(alpha = 0.10f)).clickable(onClick = onClick)
        .padding(vertical = 9.dp), color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center)
}

/** 识别扫码内容类型：登录码、本系统链接、网页链接、商品条码、结构化数据或文本。 */
internal fun classifyScan(raw: String): ScanClassification {
    val text = raw.trim()
    val host = runCatching { Uri.parse(text).host.orEmpty() }.getOrDefault("")
    return when {
        text.contains("login", ignoreCase = true) && (text.contains("code") || text.contains("token")) ->
            ScanClassification(ScanHistoryKinds.LOGIN_QR, "扫码登录码", "疑似登录凭证，只登记交接，不在本机确认登录", Icons.Outlined.Login, false, false)
        text.startsWith("http") && host.lowercase().let { it == "unified-app.example" || it.endsWith(".unified-app.example") } ->
            ScanClassification(ScanHistoryKinds.SYRANIA_LINK, "业务链接", "本系统业务页面", Icons.Outlined.Link, true, false)
        text.startsWith("http://") || text.startsWith("https://") ->
            ScanClassification(ScanHistoryKinds.LINK, "网页链接", "外部网页，打开前请确认来源", Icons.Outlined.Link, true, false)
        text.matches(Regex("[0-9A-Za-z-]{6,32}")) ->
            ScanClassification(ScanHistoryKinds.BARCODE, "商品条码", "可查询商品信息", Icons.Outlined.ViewWeek, false, true)
        text.startsWith("{") || text.contains("=") ->
            ScanClassification(ScanHistoryKinds.STRUCTURED, "结构化数据", "包含字段的二维码内容", Icons.Outlined.QrCode, false, false)
        else -> ScanClassification(ScanHistoryKinds.TEXT, "文本", "普通文本内容", Icons.Outlined.TextSnippet, false, false)
    }
}

internal fun startScan(
    ctx: Context,
    launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    cameraPermLauncher: ManagedActivityResultLauncher<String, Boolean>?
) {
    if (cameraPermLauncher == null ||
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        launcher.launch(ScanOptions().setOrientationLocked(false).setBeepEnabled(true).setPrompt("将二维码或条码放入框内"))
    } else {
        cameraPermLauncher.launch(Manifest.permission.CAMERA)
    }
}

internal fun recordCurrent(
    ctx: Context,
    input: MutableState<String>,
    currentRaw: MutableState<String>,
    productResult: MutableState<String>,
    history: MutableState<List<ScanHistoryEntry>>,
    raw: String
) {
    val text = raw.trim()
    if (text.isBlank()) {
        Toast.makeText(ctx, "请先扫码或输入内容", Toast.LENGTH_SHORT).show()
        return
    }
    val classification = classifyScan(text)
    input.value = text
    currentRaw.value = text
    productResult.value = ""
    history.value = ScanHistoryStore.record(text, classification.kind, classification.title)
}

internal fun lookupProduct(
    scope: CoroutineScope,
    loadingProduct: MutableState<Boolean>,
    productResult: MutableState<String>,
    raw: String
) {
    if (loadingProduct.value) return
    loadingProduct.value = true
    scope.launch {
        productResult.value = runCatching { NetworkModule.posApi.scan(raw.trim()) }.fold({ resp ->
            val p = resp.data
            if (resp.code != 0 || p == null) resp.msg ?: "未找到商品"
            else listOfNotNull(p["name"], p["skuName"], p["price"]?.let { "¥$it" }, p["stock"]?.let { "库存 $it" }).joinToString(" · ")
        }, { "查询失败：${it.message ?: "网络异常"}" })
        loadingProduct.value = false
    }
}

internal fun copyText(ctx: Context, text: String, label: String) {
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(label, text))
    Toast.makeText(ctx, "已复制$label", Toast.LENGTH_SHORT).show()
}

internal fun openUrl(ctx: Context, url: String) {
    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        .onFailure { Toast.makeText(ctx, "没有可打开链接的应用", Toast.LENGTH_SHORT).show() }
}
