package com.syrania.unified.mobile

import android.os.Looper
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.SkikoComposeUiTest
import androidx.compose.ui.unit.Density
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.test.setMain
import javax.swing.SwingUtilities
import java.util.concurrent.ConcurrentLinkedQueue
import androidx.compose.ui.test.IdlingResource
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/*
 * Shared test host. TestApp has started the backend stand-in (fresh seed) and pointed the app at it; runApp builds
 * MainActivity under Robolectric and composes its content with Compose Desktop. The AWT event thread is the app's
 * UI thread (Dispatchers.Main = TestMain): it gets an Android Looper, and clicks are delivered on it.
 */
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
fun runApp(block: DesktopComposeUiTest.(MainActivity) -> Unit) {
    Dispatchers.setMain(TestMain)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val test = uiTest()
    test.runTest {
        test.registerIdlingResource(TestMain)
        val content = checkNotNull(activity.composeContent) { "setContent was not called by the activity" }
        runOnUiThread { if (Looper.myLooper() == null) Looper.prepare() }
        setContent { content() }
        test.block(activity)
    }
}

/**
 * runDesktopComposeUiTest's host, but with the composition's effects (LaunchedEffect, rememberCoroutineScope) on
 * Dispatchers.Main, the UI thread, as on Android: the test host's own dispatcher is unconfined, so a coroutine that
 * resumed after a network or DataStore call went on on that worker thread (where Toast and navigation fail).
 * Compose 1.10 refuses an effectContext, so the scene's context is set before the scene is made.
 */
@OptIn(ExperimentalTestApi::class)
private fun uiTest(): DesktopComposeUiTest {
    val test = DesktopComposeUiTest::class.java.getConstructor(
        Int::class.java, Int::class.java, CoroutineContext::class.java, CoroutineContext::class.java,
        Long::class.java, Density::class.java, Int::class.java, DefaultConstructorMarker::class.java,
    ).newInstance(480, 1000, EmptyCoroutineContext, EmptyCoroutineContext, 120_000_000_000L shl 1, null, 1 shl 5, null)
    val field = SkikoComposeUiTest::class.java.getDeclaredField("coroutineContext").apply { isAccessible = true }
    field.set(test, (field.get(test) as CoroutineContext).minusKey(ContinuationInterceptor) + Dispatchers.Main.immediate)
    return test
}

/**
 * Dispatchers.Main of the tests: the AWT thread, as with Swing. The host's actions run there too (runOnUiThread) and
 * wait for idle in place, so that wait (through this idling resource) runs what was sent to the main thread meanwhile.
 */
private object TestMain : MainCoroutineDispatcher(), IdlingResource {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        SwingUtilities.invokeLater(::drain)
    }
    private fun drain() {
        while (true) (queue.poll() ?: return).run()
    }
    override val isIdleNow: Boolean
        get() {
            if (SwingUtilities.isEventDispatchThread()) drain()
            return queue.isEmpty()
        }
    override val immediate: MainCoroutineDispatcher = object : MainCoroutineDispatcher() {
        override val immediate get() = this
        override fun isDispatchNeeded(context: CoroutineContext) = !SwingUtilities.isEventDispatchThread()
        override fun dispatch(context: CoroutineContext, block: Runnable) = TestMain.dispatch(context, block)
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
    // scrolled into view first when it sits in a scrolling column
    runOnUiThread { onAllNodesWithText(text, substring)[0].apply { runCatching { performScrollTo() } }.performClick() }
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
