package com.syrania.unified.mobile.login

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.syrania.unified.mobile.ADMIN_PASSWORD
import com.syrania.unified.mobile.ADMIN_PHONE
import com.syrania.unified.mobile.acceptPrivacy
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.login
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun passwordLoginChecksFieldsAgreementAndPasswordThenLandsOnMain() = runApp {
        acceptPrivacy()
        login("", "")
        waitToast("请填写手机号和密码")
        runOnUiThread { onAllNodes(isToggleable())[0].performClick() }
        clickText("登 录")
        waitToast("请先阅读并同意用户协议和隐私政策")
        login(ADMIN_PHONE, "wrong")
        waitToast("账号或密码错误")
        login(ADMIN_PHONE, ADMIN_PASSWORD)
        waitText("首页")
        assertEquals("admin" to ADMIN_PHONE, TokenStore.userRoleSync to TokenStore.savedPhoneSync)
    }
}
