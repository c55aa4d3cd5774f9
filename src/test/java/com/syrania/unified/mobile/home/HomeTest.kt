package com.syrania.unified.mobile.home

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.result.DeviceResults
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import standin.backend.Db
import standin.backend.long

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun dashboardShowsStandInFiguresThenCacheWhenBackendIsDown() {
        Db.insert("orders", mutableMapOf("orderNo" to "SO-TODAY", "status" to "paid", "payAmount" to 88.5, "createTime" to Db.now()))
        val pending = Db.rows("salesAudit").filter { it["status"] == "pending" }
        runApp {
            startMain()
            waitText("¥88.5")
            waitText("订单审核：待审 ${pending.size} · 异常 ${pending.count { it["holdReason"] != null }}")
            assertTrue(hasText("超级管理员"))
        }
        BackendStandIn.stop()
        runApp {
            waitText("网络异常，显示经营缓存", substring = true)
            assertTrue(hasText("¥88.5"))
        }
    }

    @Test
    fun pinMoveAliasAndSchemesRoundTripThenOpenFromGrid() = runApp { activity ->
        startMain()
        val pref = { Db.rows("menuPrefs").firstOrNull() ?: mutableMapOf() }
        clickText("管理常用")
        clickText("固定 订单审核")
        clickText("固定 数据统计")
        clickDesc("下移 订单审核")
        assertEquals(listOf("stats", "audit"), ConfigStore.pinnedMenuKeys())
        typeInto("数据统计 别名", "报表")
        typeInto("方案名称", "早班")
        clickText("保存为方案")
        waitUntil(timeoutMillis = 5_000) { (pref()["schemes"] as? List<*>)?.size == 1 }
        clickText("清空常用")
        assertEquals(emptyList<String>(), ConfigStore.pinnedMenuKeys())
        clickText("载入")
        assertEquals(listOf("stats", "audit"), ConfigStore.pinnedMenuKeys())
        clickText("导出方案码")
        val code = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        clickText("清空常用")
        runOnUiThread { ConfigStore.saveMenuAlias("stats", "") }
        typeInto("粘贴方案码", code)
        runOnUiThread { onNodeWithText("导入方案").performScrollTo().performClick() }
        assertEquals(listOf("stats", "audit"), ConfigStore.pinnedMenuKeys())
        assertEquals("报表", ConfigStore.menuAlias("stats"))
        clickText("删除")
        waitUntil(timeoutMillis = 5_000) { (pref()["schemes"] as List<*>).isEmpty() }
        clickText("完成")
        waitUntil(timeoutMillis = 5_000) { pref()["pinnedKeys"] == listOf("stats", "audit") && pref()["aliases"] == mapOf("stats" to "报表") }
        clickText("报表")
        waitUntil(timeoutMillis = 5_000) { !hasText("管理常用") && hasText("数据统计") }
        waitUntil(timeoutMillis = 5_000) { (pref()["recentKeys"] as List<*>).firstOrNull() == "stats" }
    }

    @Test
    fun scanLooksUpBarcodeAtTheStandIn() = runApp {
        startMain()
        val barcode = Db.rows("barcodes")[0]
        DeviceResults.hand(ScanContract::class, ScanIntentResult(barcode["code"].toString()))
        clickDesc("扫码查询")
        waitText(Db.find("products", barcode["productId"].long())!!["name"].toString())
        assertTrue(hasText("条码：${barcode["code"]}"))
        clickText("知道了")
        DeviceResults.hand(ScanContract::class, ScanIntentResult("0000000000000"))
        clickDesc("扫码查询")
        waitText("条码 0000000000000 未匹配到商品")
    }
}
