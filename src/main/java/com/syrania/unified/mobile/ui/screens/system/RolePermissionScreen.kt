/*
 * Shows the signed-in account's name and role, plus the menu and employee-module permission keys
 * fetched from the server, mapped to readable labels. Name and role come from token-store flows.
 * The effect keyed on loading fetches the profile whenever loading turns true, fills the role
 * label and both key lists, then clears loading. The key lists pass through
 * expandPermissionLabels, and PermissionGroupCard lays the resulting labels out two per row.
 * stringList accepts lists, arrays or delimited strings, so different payload shapes give the same
 * kind of key list.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
fun RolePermissionScreen(onBack: () -> Unit) {
    val name by TokenStore.userNameFlow.collectAsState(initial = "")
    val role by TokenStore.userRoleFlow.collectAsState(initial = "")
    // loading doubles as the fetch trigger: it starts true so the first composition fetches, and
    // the effect sets it back to false when done.
    var loading by remember { mutableStateOf(true) }
    var roleLabel by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    var menus by remember { mutableStateOf<List<String>>(emptyList()) }
    var employeeHub by remember { mutableStateOf<List<String>>(emptyList()) }

    // Only flips state; the fetch itself happens in the effect keyed on loading. Calling it while
    // a load is running changes no key and starts nothing, which is why the refresh button is
    // disabled during loading.
    fun load() {
        loading = true
        error = ""
    }

    // Re-runs whenever loading switches to true (initially and on refresh)
    LaunchedEffect(loading) {
        // The effect also runs when loading becomes false; this early exit stops that pass from
        // fetching again.
        if (!loading) return@LaunchedEffect
        // runCatching turns a thrown network or parse error into a failure result, so loading is
        // still cleared after an error.
        val result = runCatching { NetworkModule.empApi.me() }
        result.onSuccess { response ->
            val data = response["data"] as? Map<*, *> ?: emptyMap<String, Any>()
            roleLabel = data["roleLabel"]?.toString().orEmpty()
            menus = stringList(data["menus"])
            employeeHub = stringList(data["employeeHub"])
            // An admin whose menus came back empty gets the wildcard, which expandPermissionLabels
            // expands to every known menu.
            if (menus.isEmpty() && role == "admin") menus = listOf("*")
        }
        result.onFailure { e ->
            error = e.message ?: "权限信息加载失败"
            // On failure the lists from an earlier load are left unchanged; only admins get the
            // wildcard fallback.
            if (role == "admin") menus = listOf("*")
        }
        loading = false
    }

    // Recomputed when menus or role change; forceAll gives an admin every menu label even if role
    // was still empty when the effect ran.
    val menuLabels = remember(menus, role) { expandPermissionLabels(menus, MENU_LABELS, forceAll = role == "admin") }
    val employeeLabels = remember(employeeHub) { expandPermissionLabels(employeeHub, EMPLOYEE_HUB_LABELS, forceAll = false) }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("权限管理", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(name.ifEmpty { "当前账号" }, color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(4.dp))
                        // Joins the non-blank parts, e.g. label Manager and role admin give
                        // "Manager · admin"; with both blank the fallback text is shown instead.
                        Text(
                            text = listOf(roleLabel, role).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "角色未同步" },
                            color = HBColor.textSub,
                            fontSize = 12.sp
                        )
                    }
                    // Acts as the refresh button; clicks are ignored while loading, so a second
                    // fetch cannot be requested mid-load.
                    Text(
                        text = if (loading) "刷新中" else "刷新",
                        color = HBColor.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable(enabled = !loading) { load() }
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                    )
                }
                // Shown only after a failed load; load clears error before refetching, so a stale
                // message disappears on refresh.
                if (error.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(error, color = HBColor.danger, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(10.dp))
            // The empty text tells a pending load apart from a finished load that returned no
            // keys.
            PermissionGroupCard(
                title = "移动端主菜单",
                desc = "首页经营功能会按这些菜单键过滤展示。",
                labels = menuLabels,
                emptyText = if (loading) "正在加载权限..." else "云端未返回菜单权限"
            )
            Spacer(Modifier.height(10.dp))
            PermissionGroupCard(
                title = "员工工作台模块",
                desc = "员工中心会按这些模块键过滤打卡、报销、日志、任务等入口。",
                labels = employeeLabels,
                emptyText = if (loading) "正在加载权限..." else "云端未返回员工模块权限"
            )
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("权限说明", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(6.dp))
                Text(
                    "完整岗位授权仍由 AI云ERP 管理后台维护；手机端读取 /api/mobile/employee、/api/mobile/employee/menu/list 和 /api/mobile/auth/me，只做权限到界面的映射。",
                    color = HBColor.textSub,
                    fontSize = 12.sp
                )
            }
        }
    }
}

@Composable
private fun PermissionGroupCard(title: String, desc: String, labels: List<String>, emptyText: String) {
    HBCleanCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text(desc, color = HBColor.textSub, fontSize = 11.sp)
            }
            // The chip shows the label count and is dimmed when the count is zero.
            HBChip(labels.size.toString(), color = if (labels.isNotEmpty()) HBColor.primary else HBColor.textLight)
        }
        Spacer(Modifier.height(10.dp))
        if (labels.isEmpty()) {
            Text(emptyText, color = HBColor.textDisabled, fontSize = 12.sp)
        } else {
            // Lays out two labels per row: 5 labels give rows of 2, 2 and 1.
            labels.chunked(2).forEach { rowItems ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    rowItems.forEach { label ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 8.dp, bottom = 8.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFFF6F7F9))
                                .padding(horizontal = 10.dp, vertical = 9.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(label, color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    // Pads a short last row with a weighted spacer, so a lone label keeps half the
                    // width instead of stretching across the card.
                    repeat(2 - rowItems.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/**
 * Normalises a raw payload value into trimmed, non-empty strings; anything other than a list,
 * array or string yields an empty list. For example, "audit, order|ai" splits on ASCII comma,
 * full-width comma and pipe into audit, order and ai, and blank pieces from adjacent separators
 * are dropped.
 */
private fun stringList(raw: Any?): List<String> {
    return when (raw) {
        is List<*> -> raw.mapNotNull { it?.toString()?.trim()?.takeIf { value -> value.isNotEmpty() } }
        is Array<*> -> raw.mapNotNull { it?.toString()?.trim()?.takeIf { value -> value.isNotEmpty() } }
        is String -> raw.split(",", "，", "|").mapNotNull { it.trim().takeIf { value -> value.isNotEmpty() } }
        else -> emptyList()
    }
}

/**
 * Maps each key to its label, falls back to the raw key when it is unknown, and drops duplicates.
 * With forceAll or a "*" key, every key of the map is used in insertion order and any other keys
 * in the list are ignored. Example: order, x, order gives the order label followed by x.
 */
private fun expandPermissionLabels(keys: List<String>, labels: Map<String, String>, forceAll: Boolean): List<String> {
    val source = if (forceAll || keys.contains("*")) labels.keys.toList() else keys
    return source.map { labels[it] ?: it }.distinct()
}

/**
 * linkedMapOf keeps insertion order, which sets the order of labels when the wildcard expands to
 * all menus.
 */
private val MENU_LABELS = linkedMapOf(
    "audit" to "订单审核",
    "employee" to "员工工作台",
    "product" to "商品中心",
    "order" to "订单管理",
    "partner" to "加盟招商",
    "selfshop" to "自营店",
    "staff" to "业务员",
    "content" to "内容运营",
    "ai" to "AI 中心",
    "erp" to "ERP 进销存",
    "finance" to "财务结算",
    "crm" to "商机报价",
    "stats" to "数据统计",
    "system" to "系统设置",
)

/**
 * Same shape for employee hub modules; the screen never force-expands these, but a "*" key in the
 * payload still expands to all of them.
 */
private val EMPLOYEE_HUB_LABELS = linkedMapOf(
    "checkin" to "上下班打卡",
    "expense" to "报销申请",
    "ledger" to "个人记账",
    "journal" to "工作日志",
    "task" to "任务待办",
    "leave" to "请假申请",
    "my_customer" to "我的客户",
    "visit" to "拜访打卡",
    "my_dashboard" to "业绩看板",
)
