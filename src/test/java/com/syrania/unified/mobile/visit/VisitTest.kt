package com.syrania.unified.mobile.visit

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import androidx.activity.result.DeviceResults
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.VisitDraftStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class VisitTest {
    private fun DesktopComposeUiTest.openVisit() {
        clickText("我的")
        clickText("拜访打卡")
        waitText("① 选择拜访对象")
    }

    /** A6: contact picker, scan, photo + upload, locate (scanner, camera, GPS and permission answers handed in), submit. */
    @Test
    fun fullCheckin() = runApp { activity ->
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
        repeat(3) { DeviceResults.hand(ActivityResultContracts.RequestPermission::class, true) }
        DeviceResults.hand(ScanContract::class, ScanIntentResult("PROMO-8848"))
        DeviceResults.hand(ActivityResultContracts.TakePicturePreview::class, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        startLoggedIn()
        openVisit()
        clickText("点击选择顾客 / 合作商 / 同事")
        clickText("合作商")
        clickText("李海波")
        clickText("扫一扫")
        waitText("PROMO-8848")
        clickText("拍照")
        waitText("已上传")
        clickText("重新定位")
        waitText("纬度 31.23000 经度 121.47000")
        typeInto("填写拜访备注", "试驾回访")
        clickText("提交打卡")
        waitText("打卡成功")
        val v = Db.rows("visits").single()
        assertEquals(listOf(1L, 3L, "李海波", "PROMO-8848", 31.23, 121.47, "试驾回访"),
            listOf("visitorId", "customerId", "customerName", "scanCode", "lat", "lng", "remark").map { v[it] })
        assertTrue(v["photo"].toString().endsWith("/" + Db.rows("uploads").single()["id"] + "/photo.jpg"))
        assertNull(VisitDraftStore.load())
    }

    /** Submitting without a contact is refused; the filled form comes back as a draft; the picker searches by type. */
    @Test
    fun noContactRefusedAndDraftRestored() = runApp {
        startLoggedIn()
        openVisit()
        clickText("提交打卡")
        waitText("请先选择拜访对象")
        clickText("点击选择顾客 / 合作商 / 同事")
        clickText("同事")
        typeInto("搜索同事姓名 / 手机号 / 岗位", "仓储")
        waitUntil("staff search", 10_000) { hasText("冯涛") && !hasText("赵敏") }
        clickText("冯涛")
        typeInto("填写拜访备注", "盘点")
        runOnUiThread { onNodeWithContentDescription("返回").performClick() }
        clickText("拜访打卡")
        waitText("已恢复上次未提交的拜访草稿")
        waitText("冯涛")
        waitText("盘点")
        assertTrue(Db.rows("visits").isEmpty())
    }
}
