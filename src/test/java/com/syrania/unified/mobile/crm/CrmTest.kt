package com.syrania.unified.mobile.crm

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class CrmTest {
    /** A5: create (amount keeps digits only), change stage (read back through the stage filter), delete; quotes. */
    @Test
    fun opportunityCreateStageDeleteAndQuotes() = runApp {
        startLoggedIn()
        clickText("商机报价")
        waitText("华东汽修连锁")
        clickText("新建商机")
        typeInto("客户名称", "滨江物流")
        runOnUiThread { onAllNodes(hasSetTextAction())[3].performTextReplacement("8a8.5元") }
        clickText("创建")
        waitToast("商机已创建")
        val row = Db.rows("opportunities").single { it["customerName"] == "滨江物流" }
        assertEquals(88.5, (row["estimatedAmount"] as Number).toDouble(), 0.0)
        waitText("滨江物流")
        clickText("推进阶段")                      // newest card first
        runOnUiThread { onAllNodesWithText("已赢单").run { this[fetchSemanticsNodes().size - 1] }.performClick() }
        typeInto("变更说明", "已签约")
        clickText("确定")
        waitToast("阶段已更新")
        assertEquals("won", row["stage"])
        waitUntil("list re-read", 10_000) { onAllNodesWithText("已赢单").fetchSemanticsNodes().size == 2 } // chip + card
        clickText("已赢单")                        // filter chip: list re-read by stage
        waitUntil("won list", 10_000) { hasText("滨江物流") && !hasText("华东汽修连锁") }
        clickText("删除")
        runOnUiThread { onAllNodesWithText("删除").run { this[fetchSemanticsNodes().size - 1] }.performClick() }
        waitToast("已删除")
        waitText("暂无商机")
        assertTrue(Db.rows("opportunities").none { it["customerName"] == "滨江物流" })
        clickText("报价")
        clickText("QT202612001")
        waitToast("当前报价 #1")
    }
}
