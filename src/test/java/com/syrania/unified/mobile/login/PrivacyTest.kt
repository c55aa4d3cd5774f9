package com.syrania.unified.mobile.login

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import android.content.Intent
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.waitText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    @Test
    fun basicModeKeepsConsentOpenUntilAcceptedThenGoesToLogin() = runApp {
        clickText("暂不同意，进入基础功能模式")
        waitText("基础功能模式")
        assertFalse(ConfigStore.isPrivacyAccepted())
        clickText("同意并进入登录")
        waitText("欢迎登录")
        assertTrue(ConfigStore.isPrivacyAccepted())
    }

    @Test
    fun legalDocumentsOpenTheConfiguredOnlineText() = runApp { activity ->
        for ((link, path) in listOf("查看用户协议" to "legal/user-agreement", "查看隐私政策" to "legal/privacy")) {
            clickText(link)
            clickText("查看线上正式文本")
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to BackendStandIn.baseUrl + path, opened.action to opened.dataString)
            runOnUiThread { onNodeWithContentDescription("返回").performClick() }
            waitText("同意并继续")
        }
    }
}
