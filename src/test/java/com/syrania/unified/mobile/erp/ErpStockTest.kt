package com.syrania.unified.mobile.erp

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.activity.result.DeviceResults
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.StockAlertResolutionStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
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
import standin.backend.BackendStandIn
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ErpStockTest {
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(Manifest.permission.CAMERA)

    @Test
    fun inventoryFiltersByWarehouseScansAdjustsOnlyADifferenceAndFallsBackToCache() = runApp {
        openErp("库存查看")
        waitText("东城总仓 · 1L")
        clickText("西城分仓")
        waitUntil("west only", 10_000) { hasText("西城分仓 · 单瓶") && !hasText("东城总仓 · 1L") }
        clickText("全部仓库")
        grantCamera()
        DeviceResults.hand(ScanContract::class, ScanIntentResult(" 润滑油 "))
        clickText("扫码")
        waitUntil("scanned filter", 10_000) { hasText("东城总仓 · 1L") && !hasText("东城总仓 · 单瓶") }
        clickText("盘点调整")
        typeField("实盘数量", "8")
        clickLast("确认调整")
        assertTrue(hasText("差异 0"))
        assertEquals(8L, Db.find("inventory", 2)!!["qty"])
        typeField("实盘数量", "1a2")
        waitText("差异 +4")
        clickLast("确认调整")
        waitToast("库存已调整")
        waitText("12")
        assertEquals(12L, Db.find("inventory", 2)!!["qty"])
        BackendStandIn.stop()
        clickText("西城分仓")
        waitToast("网络异常，已显示库存缓存")
        waitText("离线缓存 · 当前筛选", true)
    }

    @Test
    fun stockAlertThresholdAndResolutionWithPhoto() = runApp {
        openErp("盘点差异")
        waitText("缺 22")
        clickText("设置安全库存")
        typeField("安全库存", "")
        clickText("保存")
        assertTrue(hasText("设置库存阈值"))
        typeField("安全库存", "10")
        clickText("保存")
        waitToast("安全库存已设置")
        waitText("缺 2")

        clickText("记录处理")
        waitText("低库存处理记录")
        clickText("拍照凭证")
        waitToast("需要相机权限才能拍照")
        grantCamera()
        DeviceResults.hand(ActivityResultContracts.TakePicturePreview::class, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        clickText("拍照凭证")
        waitText("重拍凭证")
        runOnUiThread { onNodeWithContentDescription("照片凭证").assertExists() }
        typeField("输入处理备注", "  已联系补货  ")
        clickText("保存")
        waitToast("已保存本机处理记录")
        waitText("含照片凭证")
        assertTrue(hasText("已联系补货") && hasText("本机已记录", true))
        val saved = StockAlertResolutionStore.list().single()
        assertEquals("低库存" to "已联系补货", saved.kind to saved.remark)
        assertTrue(File(saved.photoPath).length() > 0)
        assertFalse(hasText("本机待处理"))
    }

    @Test
    fun purchasePayShipReceiveChecksAndCreateWithPicker() = runApp {
        openErp("采购订单")
        clickText("付款")
        typeField("付款金额", "0")
        waitText("请输入正确的付款金额")
        clickLast("确认付款")
        typeField("付款金额", "400")
        clickLast("确认付款")
        waitToast("付款已记录")
        waitText("已付 ¥400.00 · 待付 ¥600.00")
        clickText("发货")
        clickText("确认发货")
        assertEquals("partially_paid", Db.find("purchases", 1)!!["status"])
        typeField("物流公司", "顺丰"); typeField("单号", "SF100")
        clickText("确认发货")
        waitToast("已标记发货")
        waitText("物流 顺丰 SF100")
        clickText("确认收货入库"); clickText("确认入库")
        waitToast("已确认收货入库")
        waitText("已到货入库")
        assertEquals(18L, Db.find("inventory", 2)!!["qty"])

        clickText("新建采购单(进货)")
        typeField("供应商", "华南供应")
        clickText("+ 选商品")
        clickText("节能润滑油 1L")
        typeField("数量", "3"); typeField("单价", "5o0")
        clickText("创建采购单")
        waitToast("采购单已创建,可在「待付款」付款→发货→确认收货入库")
        waitText("¥150.00")
        clickText("取消"); clickText("确认取消")
        waitToast("采购单已取消")
        assertEquals("cancelled", Db.find("purchases", 2)!!["status"])
    }
}
