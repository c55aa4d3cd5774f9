package com.syrania.unified.mobile.login

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.syrania.unified.mobile.ADMIN_PASSWORD
import com.syrania.unified.mobile.ADMIN_PHONE
import com.syrania.unified.mobile.STAFF_PASSWORD
import com.syrania.unified.mobile.STAFF_PHONE
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.ProfileDraftStore
import com.syrania.unified.mobile.data.local.RecentAccountStore
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.login
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun sessionExpiryReturnsToLogin() = runApp {
        startLoggedIn()
        clickText("我的")
        clickText("个人资料 (本机草稿)")
        typeInto("显示姓名", "王五")
        Db.tokens.clear()                       // the server drops the session
        clickText("保存显示姓名到云端")
        waitUntil("expiry toast", 10_000) { ShadowToast.showedToast("登录已过期，请重新登录") }
        waitText("欢迎登录")
        assertEquals("", TokenStore.tokenSync)
    }

    @Test
    fun profileTabOpensModulesAndLogsOut() = runApp {
        startLoggedIn()
        clickText("我的")
        for ((entry, title) in listOf("系统设置" to "安全中心", "工具中心" to "业务员/客服 现场场景常用工具")) {
            clickText(entry)
            waitText(title)
            runOnUiThread { onNodeWithContentDescription("返回").performClick() }
            waitText("全部业务功能")
        }
        clickText("退出登录")
        waitText("欢迎登录")
        assertEquals("", TokenStore.tokenSync)
    }

    @Test
    fun editProfileSavesTheNameToTheCloudAndKeepsALocalDraft() = runApp {
        startLoggedIn()
        clickText("我的")
        clickText("个人资料 (本机草稿)")
        typeInto("显示姓名", "")
        clickText("保存显示姓名到云端")
        waitToast("请先填写显示姓名")
        typeInto("显示姓名", "张管理")
        clickText("保存显示姓名到云端")
        waitToast("显示姓名已同步到云端")
        assertEquals("张管理" to "张管理", Db.find("accounts", 1)!!["name"] to TokenStore.getUserNameSync())
        typeInto("部门", "仓储部")
        clickText("保存补充资料到本机")
        waitToast("已保存到本机")
        assertEquals("仓储部", ProfileDraftStore.load()!!.department)
        clickText("清除草稿")
        waitToast("已清除资料草稿")
        assertNull(ProfileDraftStore.load())
        waitText("无草稿")
    }

    @Test
    fun switchAccountListsRecentAccountsRemovesAndPrefillsTheChosenOne() = runApp {
        startLoggedIn(STAFF_PHONE, STAFF_PASSWORD)
        clickText("我的")
        clickText("退出登录")
        login(ADMIN_PHONE, ADMIN_PASSWORD)
        clickText("我的")
        clickText("系统设置")
        clickText("安全中心")
        clickText("账号切换")
        clickText("移除")                      // the latest, admin
        assertEquals(listOf(STAFF_PHONE), RecentAccountStore.list().map { it.phone })
        clickText("使用")
        waitToast("已选择 $STAFF_PHONE，请重新登录")
        waitText("欢迎登录")
        waitText(STAFF_PHONE)
        assertEquals("", TokenStore.tokenSync)
    }
}
