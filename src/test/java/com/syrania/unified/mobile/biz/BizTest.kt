package com.syrania.unified.mobile.biz

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.syrania.unified.mobile.PARTNER_PASSWORD
import com.syrania.unified.mobile.PARTNER_PHONE
import com.syrania.unified.mobile.acceptPrivacy
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import standin.backend.Db
import standin.backend.Row

/** E11–E18: opened as the app opens them (home grid, profile tab's business grid, partner login), against the stand-in. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BizTest {
    private fun DesktopComposeUiTest.open(label: String) {
        waitText(label)
        runOnUiThread { onAllNodesWithText(label)[0].performScrollTo().performClick() }
        waitForIdle()
    }

    /** Admin → home grid entry [label]. */
    private fun DesktopComposeUiTest.openFromHome(label: String) {
        startLoggedIn()
        open(label)
    }

    /** Admin → 我的 → the business grid entry [label]. */
    private fun DesktopComposeUiTest.openFromProfile(label: String) {
        startLoggedIn()
        clickText("我的")
        open(label)
    }

    /** Backend down, back and open [label] again: the screen falls back to its cache and says so. */
    private fun DesktopComposeUiTest.reopenOffline(label: String, note: String) {
        BackendStandIn.stop()
        runOnUiThread { onNodeWithContentDescription("返回").performClick() }
        open(label)
        waitText(note, substring = true)
    }

    private fun DesktopComposeUiTest.clickIn(text: String, index: Int) {
        runOnUiThread { onAllNodesWithText(text)[index].performClick() }
        waitForIdle()
    }

    @Test
    fun statsShowTodaysSalesAndTheCacheWhenOffline() = runApp {
        val order = synchronized(Db) {
            Db.insert("orders", mutableMapOf("userId" to 101L, "status" to "paid", "totalAmount" to 250.0, "createTime" to Db.now()))
        }
        openFromHome("数据统计")
        waitText("已同步统计概览")
        assertTrue(hasText("¥${order["totalAmount"]}"))
        reopenOffline("数据统计", "网络异常，显示统计缓存")
        assertTrue(hasText("¥${order["totalAmount"]}"))
    }

    @Test
    fun memberCentreListsLevelsAndMarksDisabledOnes() = runApp {
        openFromProfile("会员中心")
        val levels = Db.rows("memberLevels")
        levels.forEach { waitText(it["name"].toString()) }
        assertEquals(levels.count { it["enabled"] == false }, onAllNodesWithText("已停用").fetchSemanticsNodes().size)
    }

    @Test
    fun pointsLogFiltersByType() = runApp {
        openFromProfile("积分明细")
        val logs = Db.rows("pointsLogs")
        logs.forEach { waitText(it["reason"].toString()) }
        clickText("签到")
        logs.forEach { assertEquals(it["type"] == "sign", hasText(it["reason"].toString())) }
    }

    @Test
    fun refundsFilterByStatus() = runApp {
        val refunds = Db.rows("refunds")
        refunds[1]["status"] = "refunded"
        openFromProfile("售后退款")
        refunds.forEach { waitText(it["refundNo"].toString()) }
        clickText("已退款")
        refunds.forEach { assertEquals(it["status"] == "refunded", hasText(it["refundNo"].toString())) }
    }

    @Test
    fun adminSeesAllPartnersAndTheirCacheWhenOffline() = runApp {
        openFromHome("加盟招商")
        Db.rows("partners").forEach { waitText(it["companyName"].toString()) }
        reopenOffline("加盟招商", "网络异常，显示合作商缓存")
    }

    @Test
    fun partnerLoginShowsOnlyItsOwnWorkbench() = runApp {
        acceptPrivacy()
        clickText("合作商")
        typeInto("合作商手机号", PARTNER_PHONE)
        typeInto("密码", PARTNER_PASSWORD)
        clickText("获取验证码")
        waitUntil("SMS code sent", 10_000) { Db.codes[PARTNER_PHONE] != null }
        typeInto("验证码", Db.codes.getValue(PARTNER_PHONE))
        clickText("进入合作商工作台")
        waitText("合作商隔离工作台", substring = true)
        val partnerId = Db.rows("accounts").first { it["phone"] == PARTNER_PHONE }["partnerId"]
        Db.rows("partners").forEach { assertEquals(it["id"] == partnerId, hasText(it["companyName"].toString())) }
        assertTrue(hasText("推广码 ${Db.find("partners", 1)!!["promoteCode"]}", substring = true))
    }

    @Test
    fun selfShopsSearchAndCacheWhenOffline() = runApp {
        openFromHome("自营店")
        val shops = Db.rows("stores")
        shops.forEach { waitText(it["name"].toString()) }
        typeInto("搜索门店 / 地址 / 负责人", shops[1]["manager"].toString())
        shops.forEach { assertEquals(it == shops[1], hasText(it["name"].toString())) }
        reopenOffline("自营店", "网络异常，显示自营店缓存")
    }

    @Test
    fun staffListAndCacheWhenOffline() = runApp {
        openFromHome("业务员")
        Db.rows("staff").forEach { waitText(it["name"].toString()) }
        reopenOffline("业务员", "网络异常，显示业务员缓存")
    }

    @Test
    fun productShelveAndMaterialTypeChangeTheList() = runApp {
        openFromHome("商品中心")
        val (p1, p2) = Db.rows("products")
        waitText(p1["name"].toString())
        runOnUiThread { onAllNodes(isToggleable())[0].performClick() }
        clickText("批量下架")
        waitToast("已下架 1 件")
        assertEquals("off", p1["status"])
        clickText("已下架")
        waitText(p1["name"].toString())
        assertFalse(hasText(p2["name"].toString()))
        clickText("全部")
        clickIn("物料类型", 1)
        waitText("设置物料类型")
        runOnUiThread { onNode(androidx.compose.ui.test.hasText("原材料") and hasAnyAncestor(isDialog())).performClick() }
        waitForIdle()
        waitToast("已设为原材料(原料/半成品不可对客销售,已自动下架)")
        assertEquals("off", p2["status"])
        reopenOffline("商品中心", "网络异常，显示商品缓存")
    }

    @Test
    fun productSkuEditChecksAndTheSavedPriceReadBack() = runApp {
        openFromHome("商品中心")
        val p = Db.find("products", 201)!!
        @Suppress("UNCHECKED_CAST") val sku = (p["skus"] as List<Row>)[0]
        waitText(p["name"].toString())
        clickIn("改价", 0)
        val field = "${sku["name"]} 当前 ¥${sku["price"]}"
        for ((input, toast) in listOf("1.2.3" to "请输入有效价格", "${sku["price"]}" to "未做修改", "188.5" to "已更新 1 个规格价格")) {
            typeInto(field, input)
            clickText("确认")
            waitToast(toast)
        }
        waitText("¥188.5 · 库存", substring = true)
        clickIn("改库存", 0)
        typeInto("${sku["name"]} 当前 ${sku["stock"]}", "99999999999")
        clickText("确认")
        waitToast("请输入有效库存")
        clickIn("取消", 0)
        p["skus"] = mutableListOf<Row>()
        clickIn("改价", 0)
        waitToast("该商品暂无规格，无法改价")
    }
}
