package com.syrania.unified.mobile.biz

import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.*
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.syrania.unified.mobile.*
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.screens.biz.*
import com.syrania.unified.mobile.ui.screens.product.ProductScreen
import com.syrania.unified.mobile.ui.screens.selfshop.SelfShopScreen
import com.syrania.unified.mobile.ui.screens.staff.StaffScreen
import com.syrania.unified.mobile.ui.screens.stats.StatsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class TmpHarnessTest {
    fun show(content: @Composable () -> Unit, acc: Int = 0, block: DesktopComposeUiTest.() -> Unit) {
        val a = Db.rows("accounts")[acc]
        Db.tokens["tok"] = a
        runBlocking { TokenStore.saveLogin("tok", a["id"].toString(), "x", a["role"].toString(), a["phone"].toString()) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runDesktopComposeUiTest(width = 480, height = 1000) {
            runOnUiThread { if (Looper.myLooper() == null) Looper.prepare() }
            setContent { CompositionLocalProvider(LocalContext provides activity, LocalLifecycleOwner provides activity, LocalViewModelStoreOwner provides activity) { content() } }
            block()
        }
    }
    fun DesktopComposeUiTest.dump() { println(onAllNodes(isRoot()).fetchSemanticsNodes().size.toString() + onAllNodes(isRoot()).printToString(maxDepth = 30).lines().filter { "Text" in it }.joinToString("\n")) }

    @Test fun partner() = show({ com.syrania.unified.mobile.ui.screens.partner.PartnerScreen(onBack = {}) }, 2) { waitText("海硕加盟·东城服务站"); Thread.sleep(1000); dump() }
    @Test fun partners() = show({ com.syrania.unified.mobile.ui.screens.partner.PartnerScreen(onBack = {}) }) { waitText("西城养护中心"); dump() }
    @Test fun stats() = show({ StatsScreen(onBack = {}) }) { waitText("复购率"); Thread.sleep(1500); waitForIdle(); dump() }
    @Test fun member() = show({ MemberCenterScreen(onBack = {}) }) { waitText("银卡会员"); dump() }
    @Test fun points() = show({ PointsLogScreen(onBack = {}) }) { waitText("每日签到"); clickText("兑换"); dump() }
    @Test fun refund() = show({ RefundScreen(onBack = {}) }) { waitText("RF202612030001"); dump() }
    @Test fun shops() = show({ SelfShopScreen(onBack = {}) }) { waitText("星澜自营·朝阳店"); dump() }
    @Test fun staff() = show({ StaffScreen(onBack = {}) }) { waitText("孙业务", true); dump() }
    @Test fun product() = show({ ProductScreen(onBack = {}) }) {
        waitText("节能润滑油 1L"); dump()
        if (false) {
        typeInto("单瓶 当前 ¥199.0", "1.2.3"); clickText("确认"); waitToast("请输入有效价格")
        typeInto("单瓶 当前 ¥199.0", "188.5"); clickText("确认"); waitToast("已更新 1 个规格价格")
        waitText("¥188.5", true)
        runOnUiThread { onAllNodesWithText("改库存")[1].performClick() }; waitForIdle()
        typeInto("1L 当前 8", "8"); clickText("确认"); waitToast("未做修改")
        typeInto("1L 当前 8", "99999999999"); clickText("确认"); waitToast("请输入有效库存")
        typeInto("1L 当前 8", "30"); clickText("确认"); waitToast("已更新 1 个规格库存")
        }
        runOnUiThread { onAllNodesWithText("物料类型")[1].performClick() }; waitForIdle()
        runOnUiThread { onNode(androidx.compose.ui.test.hasText("半成品") and hasAnyAncestor(isDialog())).performClick() }; runCatching { waitUntil(timeoutMillis = 3000) { Db.find("products", 202)?.get("productType") != null } }; println("TYPE=" + Db.find("products", 202)); dump(); runOnUiThread { onNode(androidx.compose.ui.test.hasText("半成品") and hasAnyAncestor(isDialog())).performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick) }; waitToast("已设为半成品(原料/半成品不可对客销售,已自动下架)")
        Db.find("products", 201)!!["skus"] = mutableListOf<Any>()
        runOnUiThread { onAllNodesWithText("改价")[0].performClick() }; waitToast("该商品暂无规格，无法改价")
        runOnUiThread { onAllNodes(isToggleable())[0].performClick() }; waitForIdle()
        clickText("批量下架"); waitToast("已下架 1 件")
        Thread.sleep(500); dump()
    }
}
