package com.syrania.unified.mobile.chat

import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText as textIs
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ChatSessionCacheStore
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

/** Log in as admin and open the chat tab's session queue. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.openChatTab() {
    startLoggedIn()
    clickText("会话")
    waitText("张伟")
}

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.clickDesc(desc: String) {
    waitUntil("'$desc' shown", 10_000) { onAllNodes(hasContentDescription(desc)).fetchSemanticsNodes().isNotEmpty() }
    runOnUiThread { onAllNodes(hasContentDescription(desc))[0].performClick() }
    waitForIdle()
}

fun session(id: Long) = Db.find("chatSessions", id)!!

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Test
    fun queueGroupsSessionsBySegmentWithStatsAndFallsBackToCacheWhenBackendIsDown() = runApp {
        openChatTab()
        waitText("待回复 1")
        assertTrue(hasText("已结束 1") && hasText("刘芳") && hasText("1 个会话待回复"))
        assertEquals(2, ChatSessionCacheStore.latest()?.items?.size)
        BackendStandIn.stop()
        clickDesc("刷新")
        waitText("网络异常，显示当前筛选会话缓存", substring = true)
        assertTrue(hasText("张伟") && hasText("待回复 1"))
    }

    @Test
    fun filtersByCategorySearchTodayAndCollapsesSegments() = runApp {
        openChatTab()
        clickText("订单 1")
        waitText("筛选：订单")
        assertFalse(hasText("张伟"))
        clickText("清除筛选")
        waitText("张伟")
        typeInto("搜索客户、手机号、聊天内容", "昨天下的订单")
        runOnUiThread { onNodeWithText("昨天下的订单").performImeAction() }
        waitUntil("search applied", 10_000) { !hasText("刘芳") }
        assertTrue(hasText("张伟"))
        clickText("清除")
        waitText("刘芳")
        BackendStandIn.pushCustomerMessage(2, "今天到货了吗")
        clickText("今日")
        waitUntil("today tab", 10_000) { !hasText("张伟") && hasText("今天到货了吗") }
        clickText("全部")
        waitText("张伟")
        clickText("已结束 1")
        waitUntil("closed segment collapsed", 10_000) { !hasText("刘芳") }
    }

    @Test
    fun starTogglesTheSessionFlagAndTheStarredTabFollows() = runApp {
        openChatTab()
        clickText("星标")
        waitUntil("starred tab", 10_000) { !hasText("张伟") && hasText("刘芳") }
        clickText("全部")
        clickDesc("加星标")
        waitUntil("starred on stand-in", 10_000) { session(1)["starred"] == true }
        clickText("星标")
        waitText("张伟")
        // on the 星标 tab the list is re-read after unstarring: the session leaves it
        runOnUiThread { onNode(hasContentDescription("取消星标") and hasParent(textIs("张伟"))).performClick() }
        waitToast("已取消收藏")
        waitUntil("unstarred row gone", 10_000) { !hasText("张伟") && hasText("刘芳") }
        assertEquals(false, session(1)["starred"])
    }
}
