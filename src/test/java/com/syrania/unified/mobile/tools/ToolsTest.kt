package com.syrania.unified.mobile.tools

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.activity.result.DeviceResults
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.syrania.unified.mobile.MainActivity
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.CustomerFollowupStore
import com.syrania.unified.mobile.data.local.PhotoEvidenceStore
import com.syrania.unified.mobile.data.local.ScanHistoryKinds
import com.syrania.unified.mobile.data.local.ScanHistoryStore
import com.syrania.unified.mobile.erp.clickLast
import com.syrania.unified.mobile.erp.typeField
import com.syrania.unified.mobile.finance.RecordingWebView
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.ui.screens.tools.classifyScan
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.Db

/** Logged in as admin → 我的 → 工具中心 → [card]. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.openTool(card: String? = null) {
    startLoggedIn()
    clickText("我的")
    clickText("工具中心 (扫码 · 拍照 · 定位 · 推送)")
    waitText("业务员/客服 现场场景常用工具")
    card?.let { clickText(it) }
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private fun grant(permission: String) = shadowOf(app).grantPermissions(permission)
    private fun started(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun hubShowsCaptionsAndCurrentPositionFromTheLocationService() = runApp {
        openTool()
        assertTrue(hasText("已支持识别类型、保留历史、可查商品，不自动确认登录"))
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        clickText("现场定位")
        waitText("无法获取定位，请开启系统定位")
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis() }
        shadowOf(lm).simulateLocation(fix)
        clickText("现场定位")
        waitText("纬度 %.5f 经度 %.5f".format(fix.latitude, fix.longitude))
    }

    @Test
    fun contactDirectoryFiltersByTypeAndKeywordAndDials() = runApp { activity ->
        openTool("通讯录")
        waitText("张伟")
        assertFalse(hasText("李海波"))
        clickText("加盟伙伴")
        waitUntil("partners", 10_000) { hasText("李海波") && !hasText("张伟") }
        clickText("顾客")
        typeField("搜索联系人", "刘")
        waitUntil("search", 10_000) { hasText("刘芳") && !hasText("张伟") }
        clickText("拨号")
        val dial = started(activity)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13900000102"), dial.data)
    }

    @Test
    fun customerManagerMarksAContactFromTheDirectorySnapshot() = runApp {
        openTool("通讯录")
        waitText("已同步 3 个联系人")
        runOnUiThread { onNodeWithContentDescription("返回").performClick() }
        clickText("客户经理")
        clickText("通讯录")
        typeField("搜索客户、电话、标签或跟进记录", "刘芳")
        clickText("跟进")
        clickLast("风险")
        typeField("跟进记录", "周五回访")
        clickLast("保存")
        waitText("周五回访")
        val entry = CustomerFollowupStore.map().getValue("contact:customer:102")
        assertEquals("risk" to "通讯录", entry.status to entry.kind)
    }

    @Test
    fun photoEvidenceTakesOpensSharesQueuesUploadsAndDeletes() = runApp { activity ->
        openTool("现场凭证")
        grant(Manifest.permission.CAMERA)
        DeviceResults.hand(ActivityResultContracts.TakePicturePreview::class, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        typeField("标题", "签收凭证A")
        clickText("拍照保存")
        waitToast("已保存现场凭证")
        val photo = File(PhotoEvidenceStore.list().single().localPath)
        assertTrue(photo.length() > 0)
        clickText("打开")
        assertEquals(Intent.ACTION_VIEW, (started(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        clickText("分享")
        val share = started(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(photo.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        clickText("待上传")
        waitToast("已登记到上传交接队列")
        clickText("上传到云")
        waitToast("文件已上云")
        val upload = Db.rows("uploads").last()
        waitText("files/${upload["id"]}/${upload["fileName"]}", substring = true)
        assertEquals("done", AttachmentUploadHandoffStore.list().single().status)
        clickText("删除")
        clickLast("删除")
        waitText("暂无现场凭证")
        assertFalse(photo.exists())
    }

    @Test
    fun uploadRefusesARecordWithoutLocalPathAndReportsAMissingFile() = runApp {
        app.getSharedPreferences("hb_attachment_upload_handoffs", Context.MODE_PRIVATE).edit().putString("rows",
            """{"rows":[{"id":"a1","source":"现场凭证","title":"无路径","mimeType":"image/jpeg","uriOrPath":" ","businessType":"现场","note":"","status":"pending","createdAt":1,"updatedAt":1},
               {"id":"a2","source":"现场凭证","title":"已删除","mimeType":"image/jpeg","uriOrPath":"/nonexistent/x.jpg","businessType":"现场","note":"","status":"pending","createdAt":1,"updatedAt":1}]}""").commit()
        val before = Db.rows("uploads").size
        openTool("现场凭证")
        clickText("上传到云")
        waitToast("该记录缺少本机文件路径，无法上传")
        runOnUiThread { onAllNodesWithText("上传到云")[1].performClick() }
        waitToast("上传失败，请检查网络或文件后重试")
        assertEquals(before, Db.rows("uploads").size)
    }

    @Test
    @Config(shadows = [RecordingWebView::class])
    fun scanAssistantOpensABusinessLinkInTheAppsWebPageAndBackReturnsToIt() = runApp {
        openTool("扫码助手")
        val link = "https://unified-app.example/admin/orders/A-17"
        typeField("扫码内容 / 手动输入", link)
        clickText("识别")
        waitText("业务链接")
        clickText("打开链接")
        waitUntil("web page", 10_000) { RecordingWebView.urls.lastOrNull() == link && !hasText("识别") }
        runOnUiThread { onNodeWithContentDescription("返回").performClick() }
        waitText("识别")
    }

    @Test
    fun scanAssistantLooksUpAProductCopiesHandsOffALoginCodeAndClearsHistory() = runApp { activity ->
        openTool("扫码助手")
        grant(Manifest.permission.CAMERA)
        DeviceResults.hand(ScanContract::class, ScanIntentResult("6901234567029"))
        clickText("扫码")
        waitText("商品条码")
        clickText("查商品")
        waitText("${Db.find("products", 202)!!["name"]} · 1L", substring = true)
        clickText("复制")
        waitToast("已复制扫码结果")
        val cm = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("6901234567029", cm.primaryClip!!.getItemAt(0).text.toString())
        DeviceResults.hand(ScanContract::class, ScanIntentResult("https://example.com/page"))
        clickText("扫码")
        clickText("打开链接")
        assertEquals(Uri.parse("https://example.com/page"), started(activity).data)
        typeField("扫码内容 / 手动输入", "https://portal.example/qrlogin?code=ab12cd34ef56")
        clickText("识别")
        clickText("登记交接")
        waitToast("已登记扫码登录交接")
        waitText("https:...ef56", substring = true)
        assertEquals(3, ScanHistoryStore.list().size)
        clickText("清空")
        clickLast("确认")
        waitText("暂无扫码记录")
        assertTrue(ScanHistoryStore.list().isEmpty())
    }

    @Test
    fun scanClassificationRules() {
        assertEquals(ScanHistoryKinds.LOGIN_QR, classifyScan("https://a.example/login?token=x").kind)
        assertEquals(ScanHistoryKinds.SYRANIA_LINK, classifyScan("https://unified-app.example/admin/").kind)
        assertEquals(ScanHistoryKinds.LINK, classifyScan("https://example.com").kind)
        assertEquals(ScanHistoryKinds.BARCODE, classifyScan(" 6901234567012 ").kind)
        assertEquals(ScanHistoryKinds.STRUCTURED, classifyScan("name=张三;phone=1").kind)
        assertEquals(ScanHistoryKinds.TEXT, classifyScan("你好").kind)
    }
}
