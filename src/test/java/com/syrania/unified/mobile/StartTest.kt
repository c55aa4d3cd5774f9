package com.syrania.unified.mobile

import androidx.compose.ui.test.ExperimentalTestApi
import com.syrania.unified.mobile.data.local.ConfigStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstStartShowsPrivacyConsentThenLoginAndSecondStartGoesToLogin() {
        runApp {
            waitText("同意并继续")
            assertFalse(hasText("欢迎登录"))
            acceptPrivacy()
        }
        assertTrue(ConfigStore.isPrivacyAccepted())
        runApp {
            waitText("欢迎登录")
            assertFalse(hasText("同意并继续"))
        }
    }
}
