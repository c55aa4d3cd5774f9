package com.syrania.unified.mobile.finance

import android.webkit.WebView
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText as textIs
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import standin.backend.BackendStandIn
import standin.backend.Db

/** Records the URLs web views are asked to load (the AndroidView stand-in draws no view to look at). */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    public override fun loadUrl(url: String) {
        super.loadUrl(url)
        urls += url
    }

    companion object { val urls = mutableListOf<String>() }
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class FinanceTest {
    private fun DesktopComposeUiTest.openFinance(entry: String? = null) {
        startLoggedIn()
        clickText("财务结算")
        waitText("财务模块")
        if (entry != null) clickText(entry)
    }

    private fun DesktopComposeUiTest.type(field: Int, value: String) =
        runOnUiThread { onAllNodes(hasSetTextAction())[field].performTextReplacement(value) }

    /** Waits until the list shows [shown] and no longer [hidden]. */
    private fun DesktopComposeUiTest.waitOnly(shown: String, hidden: String) =
        waitUntil("'$shown' without '$hidden'", 10_000) { hasText(shown) && !hasText(hidden) }

    private fun DesktopComposeUiTest.back() {
        runOnUiThread { onAllNodesWithContentDescription("返回")[0].performClick() }
        waitForIdle()
    }

    @Test
    fun overviewShowsTheSummaryAndItsCacheWhenTheNetworkFails() = runApp {
        openFinance()
        waitText("已同步财务概览")
        val pendingCommission = Db.rows("commissions").filter { it["status"] == "pending" }.sumOf { (it["amount"] as Number).toDouble() }
        waitText("¥$pendingCommission")
        BackendStandIn.stop()
        clickText("应收账款")
        back()
        waitText("网络异常，显示财务缓存", substring = true)
        assertTrue(hasText("¥$pendingCommission"))
    }

    @Test
    fun receivableFilterAndReceiptOverThePendingAmountRefusedAValidOneLoweringIt() = runApp {
        openFinance("应收账款")
        clickText("已逾期")
        waitOnly("陈强", "张伟")
        clickText("全部")
        waitText("张伟")
        clickText("登记收款")
        type(0, "500")
        clickText("确认登记")
        waitToast("金额超过待收余额")
        type(0, "1x00")
        clickText("确认登记")
        waitToast("收款已登记 ¥100.00")
        waitText("¥298.00")
        assertEquals("partial", Db.find("receivables", 1)!!["status"])
    }

    @Test
    fun payableFilterAndPaymentCappedAtThePendingAmount() = runApp {
        openFinance("应付账款")
        clickText("部分付")
        waitOnly("华东化工原料有限公司", "恒润包装材料厂")
        clickText("登记付款")
        type(0, "8000.01")
        clickText("确认付款")
        waitToast("不能超过待付余额")
        type(0, "8000")
        clickText("确认付款")
        waitToast("付款已登记 ¥8000.00")
        waitText("暂无应付账款")
        clickText("已结清")
        waitOnly("华东化工原料有限公司", "恒润包装材料厂")
    }

    @Test
    fun paymentFlowFiltersByMethod() = runApp {
        openFinance("收款流水")
        waitText("+¥129.00")
        clickText("支付宝")
        waitOnly("+¥200.00", "+¥129.00")
    }

    @Test
    fun partnerSettlementMethodAndDepositRefundChecks() = runApp {
        openFinance("合作商结算")
        clickText("设结算方式")
        clickText("按季")
        clickText("确定")
        waitToast("结算方式已更新")
        waitOnly("按季", "按月")
        clickText("调保证金")
        clickText("退还")
        type(0, "5000.5")
        clickText("确定")
        waitToast("退还不能超过当前保证金")
        type(0, "")
        clickText("确定")
        waitToast("请输入有效金额")
        type(0, "1500")
        clickText("确定")
        waitToast("保证金已退还 ¥1500.00")
        waitText("¥3500.00")
    }

    @Test
    fun commissionUnfreezeMakesItAvailable() = runApp {
        openFinance("业务员提成")
        waitText("解冻(转可提现)")
        val available = onAllNodesWithText("可提现").fetchSemanticsNodes().size
        clickText("解冻(转可提现)")
        waitToast("已解冻,转为可提现")
        waitUntil("list re-read", 10_000) { onAllNodesWithText("可提现").fetchSemanticsNodes().size == available + 1 }
        runOnUiThread { onAllNodes(textIs("冻结中") and hasClickAction())[0].performClick() } // the chip, not the summary label
        waitText("暂无提成记录")
        assertEquals("available", Db.find("commissions", 1)!!["status"])
        val availableSum = Db.rows("commissions").filter { it["status"] == "available" }.sumOf { (it["amount"] as Number).toDouble() }
        waitText("¥${"%.0f".format(availableSum)}") // the 可提现 box still sums every record, not the filtered list
    }

    @Test
    fun assetFormChecksThenAddFilterAndScrap() = runApp {
        openFinance("固定资产")
        clickText("新增资产")
        clickText("保存")
        waitToast("请填写资产名称")
        type(0, "冷库机组")
        type(2, "8000")
        type(3, "1.2.3")
        clickText("保存")
        waitToast("请输入有效的现值")
        type(3, "7600")
        clickText("保存")
        waitToast("资产已新增")
        waitText("冷库机组")
        clickText("在用")
        waitOnly("冷库机组", "电动叉车")
        clickText("报废")
        clickText("确认报废")
        waitToast("已报废")
        waitOnly("冷库机组", "灌装生产线")
        assertEquals("scrapped", Db.find("fixedAssets", 1)!!["status"])
    }

    @Test
    fun assetEditSavesTheChangedValue() = runApp {
        openFinance("固定资产")
        clickText("编辑")
        type(3, "120000")
        clickText("保存")
        waitToast("资产已更新")
        waitText("¥120000.00")
    }

    @Test
    fun webPageRouteLoadsItsUrl() = runApp {
        openFinance("AI 物流快递对账")
        waitText("AI快递对账")
        assertEquals("https://finance-portal.example/admin/recon.html", RecordingWebView.urls.last())
    }
}
