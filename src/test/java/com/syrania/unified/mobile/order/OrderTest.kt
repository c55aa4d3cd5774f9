package com.syrania.unified.mobile.order

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.ui.screens.order.OrderViewModel
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private fun DesktopComposeUiTest.top(text: String) = onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** O1: newest/oldest sort, status tabs, search; the last list is shown when the backend can't be reached. */
    @Test
    fun orderListTabsSearchSortAndCache() = runApp {
        startLoggedIn()
        clickText("订单")
        waitText("已同步 3 张订单")
        assertTrue(top("SO202612030003") < top("SO202612010001"))
        clickText("最新优先")
        waitText("最早优先")
        assertTrue(top("SO202612010001") < top("SO202612030003"))
        clickText("待发货")
        waitUntil("tab filtered", 5_000) { !hasText("SO202612010001") }
        assertTrue(hasText("SO202612020002") && !hasText("SO202612030003"))
        clickText("全部")
        typeInto("搜索订单号 / 客户名", "陈强")
        waitUntil("search filtered", 5_000) { !hasText("SO202612020002") }
        assertTrue(hasText("SO202612030003"))
        BackendStandIn.stop()
        clickText("首页")
        clickText("订单")
        waitText("网络异常，显示订单缓存", substring = true)
        assertTrue(hasText("SO202612030003"))
    }

    /** O2: contacting the customer opens their chat session (found by the backend from the order) on the chat tab. */
    @Test
    fun contactCustomerOpensTheirChatSession() = runApp {
        startLoggedIn()
        clickText("订单")
        typeInto("搜索订单号 / 客户名", "张伟")
        waitUntil("search filtered", 5_000) { hasText("SO202612010001") && !hasText("SO202612030003") }
        clickText("联系客户")
        waitText("你好，我昨天下的订单") // the first message of 张伟's session, opened by the chat tab
    }

    /** O3: the dialogs' checks, then mark paid → ship changes the order's status in the listed tabs. */
    @Test
    fun orderOpsCheckInputAndChangeStatus() = runApp {
        startLoggedIn()
        clickText("订单")
        clickText("待付款")
        clickText("收货信息")
        clickText("确定")
        waitToast("请至少填写一项收货信息")
        clickText("改价")
        typeInto("订单金额", "x")
        clickText("确定")
        waitToast("请输入有效金额")
        clickText("改价")
        typeInto("订单金额", "350.5")
        clickText("确定")
        waitText("¥350.5", substring = true)
        clickText("标记已付款")
        clickText("确定")
        waitText("— 暂无待付款订单 —")
        clickText("待发货")
        waitText("SO202612010001")
        clickText("最新优先") // oldest first: the order just paid
        clickText("发货")
        typeInto("快递公司", "中通")
        typeInto("快递单号", "ZT1001")
        clickText("确定")
        waitToast("已发货")
        clickText("已发货")
        waitText("物流 中通 ZT1001")
        assertTrue(hasText("SO202612010001"))
    }

    /** O3 checks made before any request, and one operation at a time. */
    @Test
    fun orderOpChecks() {
        val vm = OrderViewModel()
        val toasts = mutableListOf<String>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.toasts.collect { toasts += it } }
        vm.adjustPriceOrder("5001", "-5", "")
        vm.updateAddressOrder("5001", " ", "", "")
        vm.shipOrder("SO-1", "顺丰", "SF1")
        vm._state.update { it.copy(opBusyId = "5002") }
        vm.cancelOrder("5001", "")
        assertEquals(listOf("请输入有效金额", "请至少填写一项收货信息", "订单号异常, 无法操作"), toasts)
        assertEquals("5002", vm.state.value.opBusyId)
    }

    /** K1: customers only, searched by name/phone; the cache is shown when the backend can't be reached. */
    @Test
    fun customerListSearchAndCache() = runApp {
        startLoggedIn()
        clickText("顾客")
        waitText("已同步 3 位顾客")
        typeInto("搜索顾客", "0102")
        waitText("已同步 1 位顾客")
        assertFalse(hasText("张伟"))
        BackendStandIn.stop()
        typeInto("0102", "0103")
        waitText("网络异常，显示最近缓存", substring = true)
        assertTrue(hasText("刘芳") && !hasText("陈强"))
    }
}
