package com.syrania.unified.mobile.ui.screens.tools

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistStore
import com.syrania.unified.mobile.data.local.PrintJobHistoryEntry
import com.syrania.unified.mobile.data.local.PrintJobHistoryStore
import com.syrania.unified.mobile.data.local.PrintQueueStore
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore
import com.syrania.unified.mobile.data.local.PrintTemplateStore
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.theme.HBColor
import java.nio.charset.Charset
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 蓝牙打印验机：已配对打印机、纸宽/编码/切纸、模板、待打印队列、打印历史、验机清单、远程打印草稿 */
@Composable
fun BluetoothPrintScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val adapter = remember { (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter }
    val settings = remember { mutableStateOf(PrintSettingsStore.load()) }
    val devices = remember { mutableStateOf(emptyList<PrintDevice>()) }
    val selected = remember { mutableStateOf<PrintDevice?>(null) }
    val template = remember { mutableStateOf(settings.value.lastTemplate) }
    val templateName = remember { mutableStateOf(printTemplateLabel(template.value)) }
    val customText = remember { mutableStateOf(printTemplate(template.value)) }
    val sending = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf(PrintJobHistoryStore.list()) }
    val printQueue = remember { mutableStateOf(PrintQueueStore.list()) }
    val savedTemplates = remember { mutableStateOf(PrintTemplateStore.list()) }
    val validationChecklist = remember { mutableStateOf(PrintDeviceValidationChecklistStore.list()) }
    val remotePrint = remember { mutableStateOf(RemotePrintConfigStore.load()) }
    val remoteProvider = remember { mutableStateOf(remotePrint.value.provider) }
    val remoteEndpoint = remember { mutableStateOf(remotePrint.value.endpoint) }
    val remoteQueueName = remember { mutableStateOf(remotePrint.value.queueName) }
    val remoteContact = remember { mutableStateOf(remotePrint.value.contact) }
    val confirmClearHistory = remember { mutableStateOf(false) }
    lateinit var bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>
    bluetoothPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) ensurePermissionAndLoad(bluetoothPerm, ctx, adapter, devices, settings, selected)
        else Toast.makeText(ctx, "未授予蓝牙连接权限", Toast.LENGTH_SHORT).show()
    }
    LaunchedEffect(Unit) { if (hasConnectPermission(ctx)) ensurePermissionAndLoad(bluetoothPerm, ctx, adapter, devices, settings, selected) }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("蓝牙打印验机", onBack)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            PrintSection("已配对打印机") {
                devices.value.forEach { d ->
                    Text((if (d == selected.value) "✓ " else "") + "${d.name}  ${d.address}",
                        Modifier.fillMaxWidth().clickable(onClick = BluetoothPrintSelectDevice(d, selected, settings)).padding(vertical = 6.dp),
                        color = if (d == selected.value) HBColor.primary else HBColor.text, fontSize = 13.sp)
                }
                if (devices.value.isEmpty()) SubText("暂无已配对打印机，请先在系统蓝牙设置中配对")
                Row {
                    TextButton(onClick = BluetoothPrintEnsurePermissionAndLoad(bluetoothPerm, ctx, adapter, devices, settings, selected)) { Text("刷新已配对设备") }
                    TextButton(onClick = BluetoothPrintOpenBluetoothSettings(this, ctx)) { Text("系统蓝牙设置") }
                }
                if (settings.value.lastResult.isNotBlank()) SubText("最近结果：${settings.value.lastResult}")
            }
            PrintSection("打印参数") {
                HBFilterChips(listOf("58" to "58mm", "80" to "80mm"), settings.value.paperWidth.toString()) {
                    if (it == "58") BluetoothPrintSetWidth58(settings)() else BluetoothPrintSetWidth80(settings)()
                }
                HBFilterChips(listOf("GBK" to "中文兼容 GBK", "UTF-8" to "通用编码 UTF-8"), settings.value.charsetName) {
                    if (it == "GBK") BluetoothPrintSetCharsetGbk(settings)() else BluetoothPrintSetCharsetUtf8(settings)()
                }
                TextButton(onClick = BluetoothPrintToggleAutoCut(settings)) { Text(if (settings.value.autoCut) "自动切纸：开" else "自动切纸：关") }
            }
            PrintSection("打印模板") {
                val options = listOf("label", "receipt", "stocktake")
                HBFilterChips(options.map { it to printTemplateLabel(it) }, template.value) {
                    when (it) {
                        options[0] -> SelectTemplateOption1(template, templateName, settings, customText)(it)
                        options[1] -> SelectTemplateOption2(template, templateName, settings, customText)(it)
                        else -> SelectTemplateOption3(template, templateName, settings, customText)(it)
                    }
                }
                OutlinedTextField(templateName.value, TruncateTemplateName(templateName), Modifier.fillMaxWidth(), label = { Text("模板名称") })
                OutlinedTextField(customText.value, CustomTextChange(customText), Modifier.fillMaxWidth(), label = { Text("打印内容") }, minLines = 4)
                Row {
                    TextButton(onClick = PrintButtonAction(ctx, selected, bluetoothPerm, adapter, devices, settings, customText, template, scope, sending, history), enabled = !sending.value) {
                        Text(if (sending.value) "发送中..." else "发送打印")
                    }
                    TextButton(onClick = EnqueuePrintAction(ctx, templateName, template, customText, settings, printQueue)) { Text("加入待打印队列") }
                    TextButton(onClick = SaveTemplateAction(ctx, templateName, template, customText, savedTemplates)) { Text("保存模板") }
                }
            }
            PrintSection("本机模板 (${savedTemplates.value.size})") {
                savedTemplates.value.forEach { e ->
                    EntryRow("${e.name} · ${printTemplateLabel(e.type)}", e.content,
                        "载入" to LoadSavedTemplateAction(e, template, templateName, customText, settings), "删除" to DeleteSavedTemplateAction(e, savedTemplates))
                }
                if (savedTemplates.value.isNotEmpty()) TextButton(onClick = ClearSavedTemplatesAction(ctx, savedTemplates)) { Text("清空模板") }
            }
            PrintSection("待打印队列 (${printQueue.value.size})") {
                printQueue.value.forEach { e ->
                    EntryRow("${e.name} · ${e.paperWidth}mm ${e.charsetName}", e.content,
                        "载入" to LoadQueueEntryAction(e, template, templateName, customText, settings), "删除" to DeleteQueueEntryAction(e, printQueue))
                }
                if (printQueue.value.isNotEmpty()) TextButton(onClick = ClearPrintQueueAction(ctx, printQueue)) { Text("清空队列") }
            }
            PrintSection("打印历史 (${history.value.size})") {
                history.value.forEach { e ->
                    EntryRow("${e.result} · ${e.deviceName.ifBlank { "未知设备" }}", e.content,
                        "载入" to LoadHistoryEntryAction(e, template, templateName, customText, settings),
                        "重发" to ResendHistoryEntryAction(e, ctx, selected, scope, bluetoothPerm, adapter, devices, settings, sending, history))
                }
                if (history.value.isNotEmpty()) TextButton(onClick = ConfirmClearHistoryAction(confirmClearHistory)) { Text("清空历史") }
            }
            PrintSection("验机清单 (${validationChecklist.value.count { it.confirmed }}/${validationChecklist.value.size})") {
                validationChecklist.value.forEach { item ->
                    Column(Modifier.fillMaxWidth().clickable(onClick = ToggleValidationItem(item, validationChecklist)).padding(vertical = 6.dp)) {
                        Row {
                            Text(item.title, Modifier.weight(1f), color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                            HBChip(if (item.confirmed) "已确认" else "待确认", if (item.confirmed) HBColor.success else HBColor.textSub)
                        }
                        SubText(item.capability)
                        SubText(item.validationAction)
                    }
                }
                TextButton(onClick = ResetValidationChecklist(ctx, validationChecklist)) { Text("重置验机清单") }
            }
            PrintSection("远程打印配置草稿") {
                TextButton(onClick = BluetoothPrintToggleRemoteEnabled(remotePrint)) { Text(if (remotePrint.value.enabled) "远程打印：启用" else "远程打印：停用") }
                Row { listOf("星河控制台", "厂商云打印", "自建打印服务").forEach { p ->
                    TextButton(onClick = BluetoothPrintSetRemoteProvider(p, remoteProvider)) { Text(p, color = if (p == remoteProvider.value) HBColor.primary else HBColor.textSub, fontSize = 12.sp) }
                } }
                OutlinedTextField(remoteEndpoint.value, BluetoothPrintSetRemoteEndpoint(remoteEndpoint), Modifier.fillMaxWidth(), label = { Text("接口地址") })
                OutlinedTextField(remoteQueueName.value, BluetoothPrintSetRemoteQueueName(remoteQueueName), Modifier.fillMaxWidth(), label = { Text("打印队列名") })
                OutlinedTextField(remoteContact.value, BluetoothPrintSetRemoteContact(remoteContact), Modifier.fillMaxWidth(), label = { Text("对接联系人") })
                Row {
                    TextButton(onClick = BluetoothPrintSaveRemoteConfig(ctx, remotePrint, remoteProvider, remoteEndpoint, remoteQueueName, remoteContact)) { Text("保存草稿") }
                    TextButton(onClick = ClearRemotePrintDraft(ctx, remotePrint, remoteProvider, remoteEndpoint, remoteQueueName, remoteContact)) { Text("清除草稿") }
                }
            }
        }
    }
    if (confirmClearHistory.value) {
        AlertDialog(
            onDismissRequest = DismissClearHistoryAction(confirmClearHistory),
            title = { Text("清空打印历史？") },
            confirmButton = { TextButton(onClick = ClearPrintHistoryAction(history, confirmClearHistory)) { Text("确认清空") } },
            dismissButton = { TextButton(onClick = DismissClearHistoryAction(confirmClearHistory)) { Text("取消") } },
        )
    }
}

@Composable
private fun PrintSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    HBCleanCard(Modifier.fillMaxWidth()) {
        Text(title, color = HBColor.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        content()
    }
}

@Composable
private fun SubText(text: String) = Text(text, color = HBColor.textSub, fontSize = 12.sp)

@Composable
private fun EntryRow(title: String, content: String, vararg actions: Pair<String, () -> Unit>) {
    Column(Modifier.padding(vertical = 4.dp)) {
        Text(title, color = HBColor.text, fontSize = 13.sp)
        SubText(content.lines().first())
        Row { actions.forEach { (label, action) -> TextButton(onClick = action) { Text(label, fontSize = 12.sp) } } }
    }
}

/** 模板默认内容：库存标签 / 签收小票 / 盘点差异单 */
internal fun printTemplate(type: String): String = when (type) {
    "receipt" -> "签收小票\n单号：\n客户：\n件数：\n签收人："
    "stocktake" -> "盘点差异单\n仓库：\n商品：\n账面数：\n实盘数：\n差异："
    else -> "库存标签\n货号：\n仓库：\n数量：\n条码："
}

internal fun printTemplateLabel(type: String): String = when (type) {
    "label" -> "库存标签"
    "receipt" -> "签收小票"
    "stocktake" -> "盘点差异单"
    else -> "自定义内容"
}

internal fun hasConnectPermission(ctx: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

/** 只读取系统已配对设备（不扫描附近设备）；默认打印机自动选中 */
internal fun ensurePermissionAndLoad(
    bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>,
    context: Context,
    adapter: BluetoothAdapter?,
    devices: MutableState<List<PrintDevice>>,
    settings: MutableState<PrintSettings>,
    selected: MutableState<PrintDevice?>,
) {
    if (!hasConnectPermission(context)) {
        bluetoothPerm.launch(Manifest.permission.BLUETOOTH_CONNECT)
        return
    }
    if (adapter == null) {
        Toast.makeText(context, "本机不支持蓝牙", Toast.LENGTH_SHORT).show()
        return
    }
    devices.value = adapter.bondedDevices.orEmpty().map { PrintDevice(it.name ?: it.address, it.address) }
    selected.value = selected.value ?: devices.value.firstOrNull { it.address == settings.value.defaultDeviceAddress }
}

private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

/** 经 SPP 发送 ESC/POS：初始化、正文（按所选编码）、走纸，开启自动切纸时切纸；结果写入打印历史 */
internal fun sendToPrinter(
    scope: CoroutineScope,
    ctx: Context,
    bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>,
    adapter: BluetoothAdapter?,
    devices: MutableState<List<PrintDevice>>,
    settings: MutableState<PrintSettings>,
    selected: MutableState<PrintDevice?>,
    sending: MutableState<Boolean>,
    history: MutableState<List<PrintJobHistoryEntry>>,
    device: PrintDevice,
    content: String,
    template: String,
) {
    if (sending.value) return
    sending.value = true
    val s = settings.value
    scope.launch {
        var denied = false
        val result = withContext(Dispatchers.IO) {
            if (adapter == null || !adapter.isEnabled) return@withContext "蓝牙不可用"
            runCatching {
                adapter.getRemoteDevice(device.address).createRfcommSocketToServiceRecord(SPP_UUID).use { socket ->
                    socket.connect()
                    val out = socket.outputStream
                    out.write(byteArrayOf(0x1B, 0x40))
                    out.write((content.trimEnd() + "\n\n\n").toByteArray(Charset.forName(s.charsetName)))
                    if (s.autoCut) out.write(byteArrayOf(0x1D, 0x56, 0x01))
                    out.flush()
                }
                "已发送到 ${device.name}"
            }.getOrElse {
                denied = it is SecurityException
                "打印失败：${it.message ?: it.javaClass.simpleName}"
            }
        }
        settings.value = PrintSettingsStore.saveLastResult(result)
        history.value = PrintJobHistoryStore.record(device.name, device.address, template, content, s.paperWidth, s.charsetName, s.autoCut, result)
        sending.value = false
        Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show()
        if (denied) ensurePermissionAndLoad(bluetoothPerm, ctx, adapter, devices, settings, selected)
    }
}
