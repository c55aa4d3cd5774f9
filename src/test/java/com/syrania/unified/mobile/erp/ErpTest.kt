package com.syrania.unified.mobile.erp

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ErpIntegrationIssueStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Db

/** Logged in as admin → home grid → the ERP hub (进销存) → [tile]. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.openErp(tile: String? = null) {
    startLoggedIn()
    clickText("ERP 进销存")
    waitText("业务管理")
    tile?.let { clickText(it) }
}

/** Clicks the last node showing [text] (a dialog's button after the card's one of the same name). */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.clickLast(text: String) {
    waitText(text)
    runOnUiThread { onAllNodesWithText(text).onLast().performClick() }
    waitForIdle()
}

/** Types into the text field showing [text] (its label, placeholder or current value). */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.typeField(text: String, value: String) {
    waitUntil("field '$text'", 10_000) { onAllNodes(hasSetTextAction() and androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    runOnUiThread { onAllNodes(hasSetTextAction() and androidx.compose.ui.test.hasText(text, substring = true)).onLast().performTextReplacement(value) }
    waitForIdle()
}

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.count(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().size

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ErpTest {
    @Test
    fun hubTilesOpenTheirScreens() = runApp {
        openErp()
        listOf("库存查看" to "全部物料", "补货订单" to "RS202612050001", "生产管理" to "MO202612010001",
            "库存调拨" to "TR202612030001", "退货管理" to "RF202612060001", "盘点差异" to "库存预警",
            "采购订单" to "新建采购单(进货)", "车辆管理" to "京A·12345").forEach { (tile, shown) ->
            clickText(tile)
            waitText(shown)
            assertEquals(false, hasText("业务管理"))
            runOnUiThread { onNodeWithContentDescription("返回").performClick() }
            waitText("业务管理")
        }
    }

    @Test
    fun integrationIssueLogAndChecklistStayOnDevice() = runApp {
        startLoggedIn()
        clickText("系统设置"); clickText("外部系统对接")
        waitText("0 条待处理异常")
        clickText("订单同步")
        typeField("标题", "  SO-42 物流单号未回传  ")
        clickText("保存")
        waitToast("已保存本机对接记录")
        assertEquals("SO-42 物流单号未回传", ErpIntegrationIssueStore.list().single().title) // trimmed on save
        waitText("1 条待处理异常")
        clickText("修改"); clickText("已处理"); clickText("保存")
        waitToast("已更新本机对接记录")
        waitText("订单同步 · 已处理")
        assertEquals(true, hasText("0 条待处理异常"))
        clickText("待确认")
        waitText("1/7 已确认")
    }

    @Test
    fun restockIsApprovedPaidShippedDoneOrRejected() = runApp {
        openErp("补货订单")
        clickText("审批通过"); clickLast("审批通过")
        waitToast("已审批通过,总仓库存已扣减")
        clickText("确认收款"); typeField("实收金额", "12,5"); clickLast("确认收款")
        typeField("实收金额", ""); clickLast("确认收款") // an amount that does not parse keeps the dialog open
        waitToast("收款已确认")
        clickText("发货"); typeField("快递公司", "顺丰"); clickText("🚚 发货")
        waitToast("已发货")
        clickText("完成"); clickText("确认完成")
        waitToast("补货单已完成")
        clickText("驳回"); clickText("确认驳回")
        waitToast("已驳回该补货单")
        waitUntil("no actions left", 10_000) { !hasText("审批通过") && !hasText("完成") }
        assertEquals(listOf("done", "cancelled"), Db.rows("restocks").map { it["status"] })
        assertEquals(98L, Db.find("inventory", 1)!!["qty"])
    }

    @Test
    fun productionCompletesWithActualQtyAndCancels() = runApp {
        openErp("生产管理")
        clickText("完工入库")
        typeField("实际完工数量", "4a0")
        clickText("确认完工")
        waitToast("已完工入库")
        waitText("40 / 50")
        clickText("取消工单"); clickText("确认取消")
        waitToast("工单已取消")
        waitText("已取消")
    }

    @Test
    fun transferShipsReceivesAndCancels() = runApp {
        openErp("库存调拨")
        clickText("发出出库"); clickText("确认发出")
        waitToast("已发出出库")
        clickText("接收入库"); clickText("确认接收")
        waitToast("已接收入库")
        waitUntil("received shown", 10_000) { count("已接收") == 2 }
        clickText("取消"); clickText("确认取消")
        waitToast("已取消调拨")
        waitText("已取消")
    }

    @Test
    fun returnsApproveRefundAndRejectWithTrimmedReply() = runApp {
        openErp("退货管理")
        clickText("同意")
        waitToast("已同意退货申请")
        waitText("已通过待退")
        clickText("退款"); clickLast("确认退款")
        waitToast("退款成功，已退回买家钱包")
        clickText("拒绝"); typeField("拒绝理由", "  超过退货期  "); clickText("确认拒绝")
        waitToast("已拒绝退货申请")
        waitText("商家回复：超过退货期")
        assertEquals(listOf("refunded", "rejected"), Db.rows("refunds").map { it["status"] })
    }

    @Test
    fun vehicleLogRaisesMileage() = runApp {
        openErp("车辆管理")
        clickText("加油 / 保养 / 用车登记")
        clickText("违章")
        typeField("35200", "36,800")
        typeField("罚款金额(元)", "200")
        clickText("确认登记")
        waitToast("已登记")
        waitText("36800 km")
        val log = Db.rows("vehicleLogs").single()
        assertEquals(listOf("violation", 36800.0, 200.0), listOf(log["type"], log["mileage"], log["amount"]))
    }
}
