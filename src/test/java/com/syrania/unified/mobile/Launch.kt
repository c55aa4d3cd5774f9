package com.syrania.unified.mobile

import android.os.Looper
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import kotlinx.coroutines.delay
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.awt.GraphicsEnvironment
import javax.swing.SwingUtilities

/**
 * The start command: the backend stand-in is started and the app pointed at it (StandInApp), MainActivity is
 * built under Robolectric and its composeContent is shown in a real Compose Desktop window; the test returns
 * when the window is closed (or after -Dapp.seconds=N).
 *
 *   mvn -q test -Dapp.window=true [-Dapp.seconds=N]     (the pom's app-window profile sets test=Launch)
 *
 * Not matched by surefire's default includes (*Test), so a plain `mvn test` never runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun app() {
        assumeTrue("start with -Dapp.window=true", System.getProperty("app.window") == "true")
        // RobolectricTestRunner's static initializer forces java.awt.headless=true (so surefire's argLine can't
        // override it). AWT reads the property once, on first use, and nothing has used AWT yet: switch it back.
        System.setProperty("java.awt.headless", "false")
        check(!GraphicsEnvironment.isHeadless()) { "AWT was already initialized headless in this JVM: run Launch alone" }
        val seconds = System.getProperty("app.seconds")?.toLongOrNull() ?: 0L

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = checkNotNull(activity.composeContent) { "setContent was not called by the activity" }
        // The EDT is the UI thread (Compose Desktop composes and dispatches input there, Dispatchers.Main = Swing):
        // give it an Android Looper so Toast / Handler() work.
        SwingUtilities.invokeAndWait { if (Looper.myLooper() == null) Looper.prepare() }

        println("[Launch] window open; close it to stop" + if (seconds > 0) " (auto-close in ${seconds}s)" else "")
        // blocks this (Robolectric main) thread until the last window is gone; never exitProcess in a surefire fork
        application(exitProcessOnExit = false) {
            if (seconds > 0) LaunchedEffect(Unit) { delay(seconds * 1000); exitApplication() }
            Window(
                onCloseRequest = ::exitApplication,
                // Esc is the device's back key
                onPreviewKeyEvent = { (it.key == Key.Escape && it.type == KeyEventType.KeyDown).also { esc -> if (esc) activity.onBackPressed() } },
                title = "示例统一业务管理系统 – MainActivity (Robolectric)",
                state = rememberWindowState(width = 480.dp, height = 800.dp, position = WindowPosition(Alignment.Center)),
            ) {
                Box(Modifier.fillMaxSize()) {
                    content()
                    ToastOverlay(Modifier.align(Alignment.BottomCenter).padding(bottom = 64.dp))
                }
            }
        }
        println("[Launch] window closed")
        // No controller.pause().stop().destroy(): ActivityController must run on Robolectric's main thread (this one),
        // but NavController's back-stack entries observe the activity lifecycle and insist on the EDT
        // ("Method setCurrentState must be called on the main thread"). The fork exits right after anyway.
    }
}

/** Robolectric only records toasts (ShadowToast); draw the latest one like Android does, for its duration. */
@Composable
private fun ToastOverlay(modifier: Modifier) {
    var text by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        var seen = ShadowToast.shownToastCount()
        while (true) {
            delay(100)
            val count = ShadowToast.shownToastCount()
            if (count != seen) {
                seen = count
                val toast = ShadowToast.getLatestToast()
                text = ShadowToast.getTextOfLatestToast()
                println("[Launch] toast: $text")
                delay(if (toast.duration == Toast.LENGTH_LONG) 3500 else 2000)
                text = null
            }
        }
    }
    text?.let {
        Text(
            it,
            color = Color.White,
            modifier = modifier.background(Color(0xE0303030), RoundedCornerShape(50)).padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}
