package com.syrania.unified.mobile.system

import android.Manifest
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.performClick
import com.syrania.unified.mobile.ADMIN_PASSWORD
import com.syrania.unified.mobile.ADMIN_PHONE
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.chat.openZhangWei
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.AuthorizationContactStore
import com.syrania.unified.mobile.data.local.BiometricVerifyRecordStore
import com.syrania.unified.mobile.data.local.ChatMessageCacheStore
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.FeedbackDraftStore
import com.syrania.unified.mobile.data.local.LoginSecurityPolicyStore
import com.syrania.unified.mobile.data.local.PushVendorChecklistStore
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore
import com.syrania.unified.mobile.login
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.ui.util.endpointDisplay
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
fun DesktopComposeUiTest.openSystem(entry: String) {
    clickText("我的")
    clickText("系统设置")
    clickText(entry)
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SystemTest {
    @Test
    fun hubOpensEveryPageAndRolePermissionsComeFromTheServer() = runApp {
        startLoggedIn()
        openSystem("权限管理")
        waitText("超级管理员 · admin")
        for ((entry, title) in listOf("隐私与权限" to "隐私与权限中心", "多端同步" to "同步状态总览", "关于与更新" to "尚未检查更新")) {
            runOnUiThread { onAllNodes(androidx.compose.ui.test.hasContentDescription("返回"))[0].performClick() }
            clickText(entry)
            waitText(title, substring = true)
        }
    }

    @Test
    fun updateCheckRecordsTheServersNewerVersion() = runApp {
        startLoggedIn()
        val v = Db.rows("appVersions")[0].apply { this["version"] = "2.0.4.0"; this["versionCode"] = 2040 } // released after the login's check
        openSystem("关于与更新")
        clickText("检查")
        waitUntil("record", 10_000) { UpdateCheckRecordStore.list().any { it.latestVersionName == v["version"] } }
        waitText(v["version"].toString(), substring = true)
    }

    @Test
    fun notificationSwitchesAreSavedAndTestNotificationCreatesTheChannel() = runApp {
        startLoggedIn()
        openSystem("消息推送")
        clickText("提示音")
        clickText("语音播报")
        assertEquals(false to false, ConfigStore.notifySoundEnabled() to ConfigStore.notifyTtsEnabled())
        assertTrue(ConfigStore.notifyVibrateEnabled())
        clickText(PushVendorChecklistStore.list()[0].title)
        assertTrue(PushVendorChecklistStore.list()[0].confirmed)
        clickText("重置清单")
        waitToast("已重置推送核对清单")
        assertEquals(0, PushVendorChecklistStore.list().count { it.confirmed })
        clickText("发送验证提醒")
        waitText("已创建 · 重要级别", substring = true)
    }

    @Test
    fun securityCentreChecklistAndQuickLoginClear() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText(SecurityBackendChecklistStore.list()[0].title)
        assertEquals(1, SecurityBackendChecklistStore.summary().confirmedCount)
        clickText("清除")
        waitToast("本机快速登录已清除")
        assertEquals("", TokenStore.getSavedPhoneSync())
    }

    @Test
    fun pulledConfigSwitchesTheApiBase() = runApp {
        startLoggedIn()
        val base = BackendStandIn.baseUrl.trimEnd('/')
        ConfigStore.saveApiBase(base)
        openSystem("网络与同步")
        clickText("拉取配置")
        waitText("配置中心正常", substring = true)
        assertEquals("$base/", ConfigStore.apiBaseOverride)
        assertEquals("a.example · 安全线路", endpointDisplay("https://a.example/x", "线路"))
        assertEquals("b.example · 内部通道", endpointDisplay("ws://b.example:81", "通道"))
        assertEquals("demo-host.example · 线路", endpointDisplay("???", "线路"))
    }

    @Test
    fun feedbackRefusesAnEmptyFormAndSavesARecord() = runApp {
        startLoggedIn()
        openSystem("意见反馈")
        clickText("保存本机记录")
        waitToast("请先填写标题或详细说明")
        typeInto("反馈标题", "x".repeat(90))
        clickText("保存本机记录")
        waitUntil("saved", 10_000) { FeedbackDraftStore.history().isNotEmpty() }
        assertEquals(80, FeedbackDraftStore.history()[0].title.length)
    }

    @Test
    fun changePasswordChecksThenForcesALoginWithTheNewPassword() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText("登录安全策略")
        clickText("修改登录密码")
        fun submit(old: String, new: String, confirm: String, error: String) {
            typeInto("原密码", old); typeInto("新密码", new); typeInto("确认新密码", confirm)
            clickText("确认修改")
            waitText(error)
        }
        submit("", "", "", "请输入原密码")
        submit(ADMIN_PASSWORD, "abcdefgh", "abcdefgh", "新密码至少 8 位且需包含字母和数字")
        submit(ADMIN_PASSWORD, "abc12345", "abc12346", "两次输入的新密码不一致")
        submit("abc12345", "abc12345", "abc12345", "新密码不能与原密码相同")
        submit("wrong123", "abc12345", "abc12345", "原密码错误")
        typeInto("原密码", ADMIN_PASSWORD)
        clickText("确认修改")
        waitText("欢迎登录")
        login(ADMIN_PHONE, "abc12345")
        waitText("首页")
        assertEquals("abc12345", Db.find("accounts", 1)!!["password"])
    }

    @Test
    fun disableAccountNeedsTheCurrentPassword() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText("登录安全策略")
        clickText("注销账号")
        clickText("确认注销")
        waitText("请输入当前密码")
        typeInto("当前密码", "wrong")
        clickText("确认注销")
        waitText("密码错误")
        assertEquals(null, Db.find("accounts", 1)!!["status"])
        typeInto("当前密码", ADMIN_PASSWORD)
        clickText("确认注销")
        waitText("欢迎登录")
        assertEquals("disabled", Db.find("accounts", 1)!!["status"])
    }

    @Test
    fun loginPolicyIsKeptLocallyAndSentAsARequestAndBiometricCheckIsRecorded() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText("登录安全策略")
        clickText("允许短信登录")
        assertEquals(false, LoginSecurityPolicyStore.load().allowSmsLogin)
        clickText("提交策略下发申请")
        waitUntil("action", 10_000) { Db.rows("securityActions").any { it["type"] == "login_policy" && it["detail"].toString().contains("短信登录：关闭") } }
        clickText("发起二次验证")
        waitUntil("record", 10_000) { BiometricVerifyRecordStore.list().size == 1 }
        clickText("恢复默认策略")
        assertEquals(true, LoginSecurityPolicyStore.load().allowSmsLogin)
    }

    @Test
    fun devicesRegisterThisPhoneAndLogoutAllRevokesIt() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText("设备管理")
        waitText("账号登录设备 1 台")
        clickText("全部设备重新登录")
        waitText("已下线 1 台设备")
        assertEquals("revoked", Db.rows("securityDevices").single()["status"])
    }

    @Test
    fun authorizationContactIsPickedFromTheDirectory() = runApp {
        startLoggedIn()
        openSystem("安全中心")
        clickText("选择授权人 / 安全审批资料")
        clickText("选择授权人")
        val name = Db.rows("contacts")[1]["name"].toString()
        clickText(name)
        waitToast("已设为授权联系人")
        assertEquals(name, AuthorizationContactStore.load()!!.name)
        clickText("清除授权人")
        assertEquals(null, AuthorizationContactStore.load())
    }

    @Test
    fun runtimeHealthRecountsAfterAPermissionIsGranted() = runApp {
        startLoggedIn()
        openSystem("运行健康")
        waitText("项正常", substring = true)
        fun ok() = onAllNodes(androidx.compose.ui.test.hasText("项正常", substring = true)).fetchSemanticsNodes()[0]
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text][0].text.substringBefore('/').toInt()
        val before = ok()
        shadowOf(HBApplication.appContext as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        clickText("重新检测")
        assertEquals(before + 1, ok())
    }

    @Test
    fun chatCacheSearchOpensTheSessionAndClearEmptiesIt() = runApp {
        openZhangWei()
        runOnUiThread { onAllNodes(androidx.compose.ui.test.hasContentDescription("返回"))[0].performClick() }
        openSystem("会话缓存")
        typeInto("搜索本机聊天记录", "燃油宝")
        clickText("燃油宝什么时候发货？", substring = true)
        waitText("张伟")
        runOnUiThread { onAllNodes(androidx.compose.ui.test.hasContentDescription("返回"))[0].performClick() }
        clickText("清理本机聊天缓存")
        waitToast("已清理本机聊天缓存")
        assertEquals(0, ChatMessageCacheStore.summary().sessionCount)
    }
}
