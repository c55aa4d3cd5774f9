package com.syrania.unified.mobile.employee

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.syrania.unified.mobile.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class EmployeeTest {
    private fun DesktopComposeUiTest.openHub(phone: String = ADMIN_PHONE, password: String = ADMIN_PASSWORD) {
        startLoggedIn(phone, password)
        clickText("员工工作台")
        waitText("员工功能")
    }

    /** The hub tile [title] (the last node with that text: a stat may carry the same label). */
    private fun DesktopComposeUiTest.tile(title: String) {
        waitText(title)
        runOnUiThread { onAllNodesWithText(title).onLast().performClick() }
        waitForIdle()
    }

    private fun mine(table: String, userId: Long = 1) = Db.rows(table).filter { (it["userId"] as Number).toLong() == userId }

    @Test
    fun hubGreetsAndCountsFromTheBackend() = runApp {
        openHub()
        waitText("你好，系统管理员")
        waitText("${mine("empCustomers").size.toDouble()}") // counts arrive as Gson doubles
        // "*" shows the default modules
        listOf("上下班打卡", "个人记账", "业绩看板").forEach { waitText(it) }
        assertFalse(hasText("拜访打卡"))
    }

    @Test
    fun hubTilesFollowTheRolesEmployeeHub() = runApp {
        openHub(STAFF_PHONE, STAFF_PASSWORD)
        waitText("你好，王客服")
        // the default tiles show until employee/me's employeeHub arrives
        waitUntil("staff tiles", 10_000) { hasText("报销申请") && !hasText("个人记账") }
        assertFalse(hasText("工作日志") || hasText("业绩看板"))
    }

    @Test
    fun clockInNeedsALocationFixThenClocksInAndOut() = runApp { activity ->
        openHub()
        tile("上下班打卡")
        clickText("上班打卡")
        waitText("请先定位") // no permission: the permission stand-in answers denied
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        clickText("上班打卡")
        waitText("无法定位") // permission but no fix
        val lm = activity.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4 })
        clickText("上班打卡")
        waitText("上班打卡成功")
        waitText("已上班打卡")
        clickText("下班打卡")
        waitText("已下班打卡")
        assertEquals(listOf("in" to 39.9, "out" to 39.9), mine("empCheckins").map { it["type"] to it["lat"] })
    }

    @Test
    fun expenseRefusesZeroAndSubmitsAClaim() = runApp {
        openHub()
        tile("报销申请")
        typeInto("金额（元）", "0")
        clickText("提交申请")
        waitText("请填正确金额")
        typeInto("0", "88")
        typeInto("事由", "打车去客户处")
        clickText("提交申请")
        waitText("已提交")
        waitText("打车去客户处")
        waitText("餐饮 ¥88.0")
        assertEquals("pending", mine("empExpenses").last()["status"])
    }

    @Test
    fun ledgerAddsAnEntry() = runApp {
        openHub()
        tile("个人记账")
        clickText("收入")
        typeInto("分类", "提成")
        typeInto("金额", "12")
        clickText("记一笔")
        waitText("已保存")
        waitText("+¥12.0")
        assertEquals("income", mine("empLedger").last()["direction"])
    }

    @Test
    fun journalListsTheUsersEntries() = runApp {
        openHub()
        tile("工作日志")
        mine("empJournal").forEach { waitText(it["content"].toString()) }
        clickText("周报")
        typeInto("今天完成了哪些工作？", "整理本周补货数据")
        clickText("提交日志")
        waitText("已提交")
        assertEquals("weekly" to "整理本周补货数据", mine("empJournal").last().let { it["kind"] to it["content"] })
        waitText("weekly", substring = true)
    }

    @Test
    fun taskRetryCountsAndAtThreeJumpsToTabOne() = runApp {
        openHub()
        tile("任务待办")
        val task = mine("empTasks").first { it["status"] != "done" }
        waitText(task["week_key"].toString())
        clickText("重做")
        waitToast("已重新安排")
        waitText("打开主题确认") // retry_count reached 3: the list was re-read
        assertEquals(3L, (task["retry_count"] as Number).toLong())
        clickText("打开主题确认")
        waitToast("重做≥3次，需先确认主题")
        waitText("张伟") // MainActivity.jumpToTab(1): the task page is left for the main shell's 会话 tab
        assertFalse(hasText("打开主题确认"))
    }

    @Test
    fun leaveRequestIsSubmittedAndListed() = runApp {
        openHub()
        tile("请假申请")
        clickText("事假")
        typeInto("开始日期", "2026-12-20")
        typeInto("结束日期", "2026-12-21")
        typeInto("请假天数", "2")
        clickText("提交申请")
        waitText("已提交")
        waitText("2026-12-20 → 2026-12-21 · 2 天")
        assertEquals("personal", mine("empLeaves").last()["type"])
    }

    @Test
    fun myCustomersListsTheUsersCustomers() = runApp {
        openHub()
        tile("我的客户")
        mine("empCustomers").forEach { waitText(it["name"].toString()) }
    }

    @Test
    fun myDashboardShowsTheBackendsFigures() = runApp {
        openHub()
        tile("业绩看板")
        waitText("我的业绩看板")
        waitText("覆盖客户")
        waitText("${mine("empCustomers").size.toDouble()}") // counts arrive as Gson doubles
        waitText("${mine("empTasks").count { it["status"] != "done" }.toDouble()}")
    }
}
