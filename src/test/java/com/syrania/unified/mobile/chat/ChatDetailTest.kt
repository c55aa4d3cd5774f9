package com.syrania.unified.mobile.chat

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore
import com.syrania.unified.mobile.data.local.ChatComposerDraftStore
import com.syrania.unified.mobile.data.local.ChatMessageCacheStore
import com.syrania.unified.mobile.data.local.ChatSessionTagStore
import com.syrania.unified.mobile.data.ws.ChatWs
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.ui.chat.ChatEvents
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import standin.backend.Db
import standin.backend.long

/** Chat tab → 张伟's session. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.openZhangWei() {
    openChatTab()
    clickText("张伟")
    waitText("燃油宝什么时候发货？")
}

fun messagesOf(id: Long) = Db.rows("chatMessages").filter { it["sessionId"].long() == id }

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ChatDetailTest {
    @Test
    fun openingASessionShowsMessagesAndCustomerProfileAndMarksItRead() = runApp {
        openChatTab()
        ChatEvents.selectOrderConv(2)
        waitText("润滑油怎么用？")
        assertEquals(null to 2L, ChatEvents.pendingConvId.value to ChatEvents.currentConvId)
        clickDesc("返回")
        clickText("张伟")
        waitText("你好，我昨天下的订单")
        waitText("张伟 · 13900000101 · 顾客 · ID 101")
        waitUntil("marked read", 10_000) { session(1)["unreadCount"].long() == 0L }
        assertEquals(2, ChatMessageCacheStore.load(1)?.messages?.size)
    }

    @Test
    fun replySendsTheComposerTextIgnoresBlankAndKeepsTheDraftUntilSent() = runApp {
        openZhangWei()
        clickText("发送")
        assertEquals(2, messagesOf(1).size)
        typeInto("输入回复，确认后发送给客户", "明天发货")
        waitUntil("draft stored", 10_000) { ChatComposerDraftStore.get(1) == "明天发货" }
        clickText("发送")
        waitToast("已发送")
        waitUntil("draft cleared", 10_000) { ChatComposerDraftStore.get(1).isEmpty() }
        assertEquals("admin" to "明天发货", messagesOf(1).last().let { it["fromRole"] to it["content"] })
        waitText("明天发货")
    }

    @Test
    fun aiToggleHandsTheSessionToAiAndBack() = runApp {
        openZhangWei()
        clickText("AI 接管")
        waitToast("已开启 AI 接管")
        assertEquals(true, session(1)["aiHandled"])
        clickText("转人工")
        waitToast("已切换为人工接手")
        assertEquals(false, session(1)["aiHandled"])
    }

    @Test
    fun collabActionNeedsANoteAndBecomesAComposerDraftWhenSubmitFails() = runApp {
        openZhangWei()
        clickText("投诉")
        clickText("提交")
        assertTrue(Db.rows("chatCollabActions").isEmpty() && hasText("填写说明（必填）"))
        typeInto("填写说明（必填）", "客户投诉发货慢")
        clickText("提交")
        waitToast("投诉已记录")
        waitText("【投诉记录】客户投诉发货慢")
        BackendStandIn.stop()
        clickText("工单")
        typeInto("填写说明（必填）", "补发赠品")
        clickText("提交")
        waitUntil("failure toast", 10_000) { ShadowToast.getTextOfLatestToast()?.startsWith("工单提交失败") == true }
        assertEquals(1, ChatCollabDraftStore.list().size)
        waitUntil("draft in composer", 10_000) { ChatComposerDraftStore.get(1).startsWith("【服务工单】") }
    }

    @Test
    fun groupChatMemberPickerStopsAtTwelve() = runApp {
        openZhangWei()
        clickText("群聊")
        val names = Db.rows("contacts").filter { it["type"] == "staff" }.map { it["name"].toString() }
        assertEquals(13, names.size)
        names.forEach { clickText(it) }
        waitText("已选 12/12")
        clickText("创建")
        waitToast("内部群聊已创建")
        assertEquals(12L, Db.rows("chatGroups").single()["memberCount"].long())
        assertFalse(hasText("创建内部群聊"))
    }

    @Test
    fun tagsAreStoredLocallyAndSynced() = runApp {
        openZhangWei()
        clickText("会话标签")
        clickText("VIP")
        clickText("待回访")
        typeInto("添加自定义标签，逗号或空格分隔", "老车主")
        clickText("保存")
        waitToast("会话标签已同步")
        assertEquals(listOf("VIP", "待回访", "老车主"), session(1)["tags"])
        assertEquals(session(1)["tags"], ChatSessionTagStore.tags(1))
    }

    @Test
    fun historySearchFindsMessagesByKeyword() = runApp {
        openZhangWei()
        clickText("搜索记录")
        typeInto("关键词，可留空查看最近记录", "发货")
        clickText("搜索")
        waitText("找到 1 条「发货」相关记录")
    }

    @Test
    fun clearingTheLocalViewCacheDropsTheStoredMessages() = runApp {
        openZhangWei()
        assertNotNull(ChatMessageCacheStore.load(1))
        clickText("清理缓存")
        clickText("确认清理")
        waitToast("本机视图缓存已清理")
        assertNull(ChatMessageCacheStore.load(1))
    }

    @Test
    fun aWebSocketFrameRefreshesTheOpenSessionOnly() = runApp {
        openZhangWei()
        runBlocking {
            withTimeout(15_000) {
                val seen = async(Dispatchers.IO) { ChatWs.events.first { it.contains("probe") } }
                while (!seen.isCompleted) { BackendStandIn.broadcast(mapOf("type" to "probe")); delay(300) }
            }
        }
        BackendStandIn.pushCustomerMessage(2, "别的会话消息")
        BackendStandIn.pushCustomerMessage(1, "请尽快发货")
        waitText("请尽快发货")
        assertFalse(hasText("别的会话消息"))
    }
}
