package com.syrania.unified.mobile.home

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText as textIs
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.syrania.unified.mobile.ADMIN_PHONE
import com.syrania.unified.mobile.TestApp
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore
import com.syrania.unified.mobile.data.ws.ChatWs
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.notify.PushManager
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.utils.ClientOps
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.backend.Db

/** A start after an earlier admin login: the session (its token still known to the backend) and the consent are kept. */
class KeptSessionApp : TestApp() {
    override fun keep(prefs: MutablePreferences, config: SharedPreferences.Editor) {
        val admin = Db.rows("accounts").first { it["phone"] == ADMIN_PHONE }
        Db.tokens["kept-token"] = admin
        prefs[stringPreferencesKey("token")] = "kept-token"
        prefs[stringPreferencesKey("user_id")] = admin["id"].toString()
        prefs[stringPreferencesKey("user_role")] = admin["role"].toString()
        config.putBoolean("privacyAccepted", true)
    }
}

/** Login → main shell, with the startup update check already done today. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.startMain() {
    ConfigStore.markStartupUpdateChecked()
    startLoggedIn()
    waitText("工作台")
}

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.clickDesc(desc: String) {
    waitUntil("'$desc' shown", 10_000) { onAllNodes(hasContentDescription(desc)).fetchSemanticsNodes().isNotEmpty() }
    runOnUiThread { onNodeWithContentDescription(desc).performClick() }
    waitForIdle()
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @Test
    fun tabsSwitchBackGoesHomeAndSecondBackWithinWindowExits() = runApp { activity ->
        startMain()
        clickText("商品中心") // a pushed page: back pops it (the NavHost takes the press)
        waitUntil("product page", 10_000) { !hasText("工作台") }
        runOnUiThread { activity.onBackPressed() }
        waitText("工作台")
        assertFalse(activity.isFinishing)
        clickText("顾客")
        waitText("顾客管理")
        runOnUiThread { activity.onBackPressed() }
        waitText("工作台")
        assertFalse(hasText("顾客管理"))
        runOnUiThread { activity.jumpToTab(3) }
        waitText("顾客管理")
        runOnUiThread { activity.jumpToTab(0) }
        waitText("工作台")
        runOnUiThread { activity.onBackPressed() }
        waitToast("再按一次退出示例统一业务管理系统")
        Thread.sleep(3400)
        runOnUiThread { if (Looper.myLooper() == null) Looper.prepare(); activity.onBackPressed() } // AWT may have started a new event thread
        assertFalse(activity.isFinishing)
        runOnUiThread { activity.onBackPressed() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startupUpdateCheckedOncePer24hForcedUpdateCannotBeDismissed() {
        val v = Db.rows("appVersions")[0].apply { this["version"] = "2.0.4.0"; this["versionCode"] = 2040 } // newer than the installed 2039
        val url = BackendStandIn.baseUrl + v["downloadPath"]
        runApp { startMain() }
        ConfigStore.markStartupUpdateChecked(System.currentTimeMillis() - 25 * 3600_000L)
        runApp { activity ->
            waitText("发现新版本")
            assertTrue(hasText("版本 ${v["version"]}"))
            clickText("更新")
            assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
            waitUntil(timeoutMillis = 5_000) { !hasText("发现新版本") }
        }
        runApp {
            waitText("超级管理员")
            assertFalse(hasText("发现新版本"))
            assertEquals(1, UpdateCheckRecordStore.list().size)
        }
        v["minCode"] = 3000
        ConfigStore.markStartupUpdateChecked(System.currentTimeMillis() - 25 * 3600_000L)
        runApp { activity ->
            waitText("发现重要更新")
            assertFalse(hasText("稍后"))
            clickText("立即更新")
            assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
            assertTrue(hasText("发现重要更新"))
        }
    }

    @Test
    fun customerMessageShowsBannerAndBadgeOnMainNotificationOnSubPage() {
        val ready = CompletableDeferred<Unit>()
        CoroutineScope(Dispatchers.IO).launch { ChatWs.events.first { it.contains("\"ping\"") }; ready.complete(Unit) }
        runApp { activity ->
            startMain()
            // the chat socket is registered at the stand-in once a frame gets through
            waitUntil(timeoutMillis = 15_000) { BackendStandIn.broadcast(mapOf("type" to "ping")); Thread.sleep(100); ready.isCompleted }
            BackendStandIn.pushCustomerMessage(1, "燃油宝什么时候发货？")
            BackendStandIn.pushCustomerMessage(1, "请尽快回复")
            waitText("[小程序] 请尽快回复", substring = true)
            val badge = { n: String -> onAllNodes(hasContentDescription("会话") and textIs(n)).fetchSemanticsNodes().isNotEmpty() }
            waitUntil(timeoutMillis = 5_000) { badge("2") }
            clickText("查看")
            waitUntil(timeoutMillis = 5_000) { !badge("2") && !hasText("工作台") }
            clickText("首页")
            clickText("数据统计")
            BackendStandIn.pushCustomerMessage(1, "在吗")
            val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            waitUntil(timeoutMillis = 10_000) { shadowOf(nm).allNotifications.isNotEmpty() }
            val n = shadowOf(nm).allNotifications.single()
            assertEquals("顾客咨询 · 海硕", n.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("[小程序] 在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            assertEquals("hb_chat_v2", n.channelId) // PushManager.register's channel
        }
    }

    @Test
    @Config(application = KeptSessionApp::class)
    fun pushRegistrationAtAStartWithAKeptSessionBindsTheDeviceToTheUser() = runApp {
        waitText("工作台") // the kept session goes straight to the main shell
        waitFor { Db.rows("pushBindings").isNotEmpty() }
        val binding = Db.rows("pushBindings").single()
        assertEquals(listOf(TokenStore.getUserIdSync(), PushManager.deviceId, "emas"), listOf(binding["userId"], binding["deviceId"], binding["channel"]))
        assertTrue(PushManager.deviceId.isNotEmpty())
    }

    @Test
    fun crashKeptByHandlerIsReportedAtNextStartAndConfigIsPulled() {
        waitFor { ConfigStore.userAgreementUrl() == BackendStandIn.baseUrl + "legal/user-agreement" }
        thread { error("闪退测试") }.join()
        ClientOps.init()
        waitFor { Db.rows("clientErrors").any { it["message"].toString().endsWith("闪退测试") } }
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(50) }
    }
}
