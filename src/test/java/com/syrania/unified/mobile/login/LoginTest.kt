package com.syrania.unified.mobile.login

import android.util.Base64
import androidx.activity.result.DeviceResults
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.syrania.unified.mobile.ADMIN_PASSWORD
import com.syrania.unified.mobile.ADMIN_PHONE
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.PARTNER_PASSWORD
import com.syrania.unified.mobile.PARTNER_PHONE
import com.syrania.unified.mobile.STAFF_PASSWORD
import com.syrania.unified.mobile.STAFF_PHONE
import com.syrania.unified.mobile.acceptPrivacy
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.dataStore
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.login
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.backend.Db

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

    @Test
    fun accountLoginChecksTheAccountNameWithThePhone() = runApp {
        acceptPrivacy()
        typeInto("账号", "admin")
        login(STAFF_PHONE, STAFF_PASSWORD)
        waitToast("账号、密码或验证码错误")
        typeInto("账号", "wangkf")
        login(STAFF_PHONE, STAFF_PASSWORD)
        waitText("首页")
        assertEquals("staff", TokenStore.userRoleSync)
    }

    /** SMS tab: sends a code for [phone]; the stand-in's code is filled in (devCode). */
    private fun DesktopComposeUiTest.sendCode(phone: String, label: String = "手机号") {
        typeInto(label, phone)
        clickText("获取验证码")
        waitUntil("code filled in", 10_000) { ShadowToast.getTextOfLatestToast() == "验证码已自动填入: ${Db.codes[phone]}" }
    }

    @Test
    fun smsCodeChecksThePhoneAutoFillsAndCountsDown() = runApp {
        acceptPrivacy()
        clickText("验证码登录")
        typeInto("手机号", "1380000")
        clickText("获取验证码")
        waitToast("请输入正确的 11 位手机号")
        sendCode(STAFF_PHONE)
        waitText(Db.codes[STAFF_PHONE]!!)
        assertFalse(hasText("获取验证码"))
    }

    @Test
    fun smsLoginNeedsACodeSendsAdminsToPasswordLoginAndLogsStaffIn() = runApp {
        acceptPrivacy()
        clickText("验证码登录")
        typeInto("手机号", ADMIN_PHONE)
        clickText("登 录")
        waitToast("请输入验证码")
        sendCode(ADMIN_PHONE)
        clickText("登 录")
        waitToast("管理员请用账号密码登录")
        waitText("账号")
        clickText("验证码登录")
        Db.codes[STAFF_PHONE] = "246810"
        typeInto("手机号", STAFF_PHONE)
        typeInto("验证码", "246810")
        clickText("登 录")
        waitText("首页")
        assertEquals("王客服", TokenStore.getUserNameSync())
    }

    @Test
    fun partnerLoginLandsOnThePartnerModule() = runApp {
        acceptPrivacy()
        clickText("合作商")
        typeInto("密码", PARTNER_PASSWORD)
        sendCode(PARTNER_PHONE, "合作商手机号")
        clickText("进入合作商工作台")
        waitText("加盟招商")
        assertEquals("partner" to "海硕加盟·东城服务站", TokenStore.userRoleSync to TokenStore.getUserNameSync())
    }

    @Test
    fun biometricQuickLoginUsesTheSavedCredential() {
        // a credential saved on an earlier login (this host has no AndroidKeyStore, so it is kept in plain Base64)
        runBlocking {
            HBApplication.appContext.dataStore.edit {
                it[stringPreferencesKey("saved_phone")] = ADMIN_PHONE
                it[stringPreferencesKey("saved_pwd")] = Base64.encodeToString(ADMIN_PASSWORD.toByteArray(), Base64.NO_WRAP)
            }
        }
        DeviceResults.hand(BiometricManager::class, true)
        runApp {
            acceptPrivacy()
            clickText("指纹/人脸 快速登录")
            waitToast("用户取消")
            DeviceResults.hand(BiometricPrompt::class, true)
            clickText("指纹/人脸 快速登录")
            waitText("首页")
            assertEquals("admin", TokenStore.userRoleSync)
        }
    }

    @Test
    fun forgotPasswordNeedsAPhoneThenRecordsADraft() = runApp {
        acceptPrivacy()
        clickText("忘记密码？记录协助草稿")
        waitToast("请先填写手机号")
        typeInto("手机号", STAFF_PHONE)
        clickText("忘记密码？记录协助草稿")
        waitToast("已记录找回密码协助草稿")
        assertEquals("forgot_password" to STAFF_PHONE, SecurityActionDraftStore.list()[0].let { it.type to it.accountName })
    }
}
