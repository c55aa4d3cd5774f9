package com.syrania.unified.mobile.ai

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AuditTest {
    private fun field(table: String, id: Long, key: String) = Db.find(table, id)!![key]

    /** A1: detail, reject (a reason is required, trimmed) and pass; each order leaves the list, its row changes. */
    @Test
    fun auditDetailRejectPass() = runApp {
        startLoggedIn()
        clickText("订单审核")
        waitText("已同步 2 张待审单")
        clickText("详情")
        waitText("wechat")
        clickText("关闭")
        clickText("驳回")
        clickText("确认驳回")
        waitToast("请填写驳回原因")
        assertEquals("pending", field("salesAudit", 1, "status"))
        typeInto("驳回原因(必填)", " 地址不全 ")
        clickText("确认驳回")
        waitToast("已驳回 SO202612010001")
        clickText("通过")
        waitToast("已通过 SO202612020002")
        waitText("暂无待审单")
        assertEquals(listOf("rejected", "地址不全", "passed", "系统管理员"), listOf(field("salesAudit", 1, "status"),
            field("salesAudit", 1, "rejectReason"), field("salesAudit", 2, "status"), field("salesAudit", 2, "operator")))
    }

    /** A1: with the network down the cached list is shown read-only (pass/reject disabled). */
    @Test
    fun cachedAuditListIsReadOnly() = runApp {
        startLoggedIn()
        clickText("订单审核")
        waitText("已同步 2 张待审单")
        BackendStandIn.stop()
        clickText("异常单")
        waitToast("加载失败,请下拉重试")
        clickText("待审单")
        waitText("仅供查看", substring = true)
        runOnUiThread { listOf("通过", "驳回").forEach { onAllNodesWithText(it)[0].assertIsNotEnabled() } }
    }

    /** A2: knowledge review publishes/rejects drafts, dialog audit filters by channel, persona needs a name. */
    @Test
    fun aiCentreReviewDialogsPersona() = runApp {
        startLoggedIn()
        clickText("AI 中心")
        waitText("退货运费谁承担")
        clickText("发布")
        waitToast("已发布到 AI 知识库")
        waitUntil("list re-read", 5_000) { !hasText("退货运费谁承担") }
        clickText("驳回")
        waitToast("已驳回")
        waitText("暂无待审核知识")
        assertEquals(listOf("published", "disabled"), listOf(1L, 2L).map { field("aiKnowledge", it, "status") })
        clickText("对话审计")
        waitText("什么时候发货？")
        clickText("微信")
        waitUntil("channel filtered", 5_000) { !hasText("什么时候发货？") && hasText("收到的商品有破损") }
        clickText("概览·人设")
        waitText("小蓝助手")
        clickText("编辑")
        runOnUiThread { onAllNodes(hasSetTextAction())[0].performTextReplacement("  ") }
        clickText("保存")
        waitToast("请填 AI 名字")
        runOnUiThread { onAllNodes(hasSetTextAction())[0].performTextReplacement(" 小海 ") }
        clickText("保存")
        waitToast("AI 人设已保存")
        waitText("小海")
        assertEquals("小海", field("aiPersona", 1, "name"))
    }
}
