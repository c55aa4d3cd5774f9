package com.syrania.unified.mobile

import android.os.Looper
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runDesktopComposeUiTest
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/*
 * Shared test host. TestApp has started the backend stand-in (fresh seed) and pointed the app at it; runApp builds
 * MainActivity under Robolectric and composes its content with Compose Desktop. The AWT event thread is the app's
 * UI thread (Dispatchers.Main = Swing): it gets an Android Looper, and clicks are delivered on it.
 */
@OptIn(ExperimentalTestApi::class)
fun runApp(block: DesktopComposeUiTest.(MainActivity) -> Unit) {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    runDesktopComposeUiTest(width = 480, height = 1000) {
        val content = checkNotNull(activity.composeContent) { "setContent was not called by the activity" }
        runOnUiThread { if (Looper.myLooper() == null) Looper.prepare() }
        setContent { content() }
        block(activity)
    }
}

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.hasText(text: String, substring: Boolean = false): Boolean =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.waitText(text: String, substring: Boolean = false) =
    waitUntil("text '$text' shown", 10_000) { hasText(text, substring) }

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.clickText(text: String, substring: Boolean = false) {
    waitText(text, substring)
    runOnUiThread { onAllNodesWithText(text, substring)[0].performClick() }
    waitForIdle()
}

/** Types into the text field whose label or placeholder is [label]. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.typeInto(label: String, value: String) {
    waitText(label)
    runOnUiThread { onNodeWithText(label).performTextReplacement(value) }
    waitForIdle()
}

fun waitToast(text: String, timeoutMs: Long = 10_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (ShadowToast.getTextOfLatestToast() != text) {
        check(System.currentTimeMillis() < end) { "toast '$text' not shown; latest: ${ShadowToast.getTextOfLatestToast()}" }
        Thread.sleep(50)
    }
}

/** Privacy consent (first start) → login screen. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.acceptPrivacy() {
    clickText("同意并继续")
    waitText("欢迎登录")
}

/** Password login from the login screen (agreement ticked; it starts ticked once privacy was accepted). */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.login(phone: String, password: String) {
    typeInto("手机号", phone)
    typeInto("密码", password)
    runOnUiThread { onAllNodes(isToggleable() and isOff()).run { if (fetchSemanticsNodes().isNotEmpty()) this[0].performClick() } }
    clickText("登 录")
}

/** Fresh start → privacy → login as the seeded admin → main shell. */
@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.startLoggedIn(phone: String = ADMIN_PHONE, password: String = ADMIN_PASSWORD) {
    acceptPrivacy()
    login(phone, password)
    waitText("首页")
}

const val ADMIN_PHONE = "13800000001"
const val ADMIN_PASSWORD = "admin123"
const val STAFF_PHONE = "13800000002"
const val STAFF_PASSWORD = "staff123"
const val PARTNER_PHONE = "13800000003"
const val PARTNER_PASSWORD = "partner123"
