package com.syrania.unified.mobile.tools

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import androidx.activity.result.DeviceResults
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.PrintJobHistoryStore
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import standin.device.BluetoothPrinterStandIn

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PrintFilePortalTest {
    private fun DesktopComposeUiTest.openTool(title: String) {
        startLoggedIn()
        clickText("我的")
        clickText("工具中心 (扫码 · 拍照 · 定位 · 推送)")
        clickText(title)
    }

    /** Pairs a printer stand-in with the Bluetooth host and grants the connect permission. */
    private fun pairPrinter(): BluetoothPrinterStandIn {
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val printer = BluetoothPrinterStandIn("PR-01", "00:11:22:33:44:55")
        val device = ShadowBluetoothDevice.newInstance(printer.address).also { shadowOf(it).setName(printer.name) }
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(adapter).setEnabled(true)
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(printer)
        return printer
    }

    @Test
    fun printsTemplateToPairedPrinterAndRecordsHistory() = runApp {
        val printer = pairPrinter()
        openTool("蓝牙打印验机")
        clickText("签收小票")
        clickText("PR-01  00:11:22:33:44:55")
        clickText("发送打印")
        waitToast("已发送到 PR-01")
        val sent = printer.received.toByteArray()
        assertTrue(String(sent, charset("GBK")).contains("签收小票\n单号："))
        assertEquals(listOf<Byte>(0x1D, 0x56, 0x01), sent.takeLast(3))
        waitText("已发送到 PR-01 · PR-01")
        assertEquals("receipt", PrintJobHistoryStore.list().single().template)
    }

    @Test
    fun printNeedsPrinterBlankJobsStayOutOfQueueChecklistAndRemoteDraft() = runApp {
        openTool("蓝牙打印验机")
        clickText("发送打印")
        waitToast("请先选择已配对打印机")
        assertTrue(PrintJobHistoryStore.list().isEmpty())
        typeInto("打印内容", "  ")
        clickText("加入待打印队列")
        waitText("待打印队列 (0)")
        typeInto("打印内容", "差异 3 件")
        clickText("加入待打印队列")
        waitText("待打印队列 (1)")
        clickText("蓝牙权限与已配对设备")
        waitText("验机清单 (1/8)")
        clickText("重置验机清单")
        waitText("验机清单 (0/8)")
        typeInto("接口地址", "  https://print.example/api  ")
        clickText("厂商云打印")
        clickText("保存草稿")
        assertEquals("https://print.example/api" to "厂商云打印", RemotePrintConfigStore.load().run { endpoint to provider })
        clickText("清除草稿")
        waitToast("已清除远程打印配置草稿")
        assertEquals("" to "星河控制台", RemotePrintConfigStore.load().run { endpoint to provider })
    }

    @Test
    fun opensPickedFileSharesItAndQueuesUpload() = runApp { activity ->
        openTool("文件打开")
        val uri = Uri.parse("content://com.example.files/docs/报价单.pdf")
        DeviceResults.hand(ActivityResultContracts.OpenDocument::class, uri)
        clickText("选择本机文件")
        waitText("报价单.pdf")
        assertTrue(activity.contentResolver.persistedUriPermissions.any { it.uri == uri && it.isReadPermission })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to uri, opened.action to opened.data)
        clickText("分享")
        val chooser = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(uri, chooser.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        clickText("加入上传队列")
        waitToast("已登记到上传交接队列")
        waitText("上传交接队列 1 条")
        assertEquals(uri.toString(), AttachmentUploadHandoffStore.list().single().uriOrPath)
        clickText("清空")
        clickText("确认清空")
        waitText("暂无打开记录")
    }

    @Test
    fun webPortalOpensAnEntryInTheWebView() = runApp {
        openTool("远程业务页")
        clickText("发布管理")
        waitUntil("entry opened", 10_000) { !hasText("轻量业务页面") && hasText("发布管理") }
    }
}
