/*
 * Renders the employee workbench: a top bar, a gradient banner with a greeting and four counters,
 * then a three-column grid of function tiles. The counters come from the view model's dashboard
 * state, the greeting from the stored user name, and the tiles from the fixed function list
 * filtered by the view model's visible module keys. Loading is started once when the screen enters
 * composition, and the flows then drive recomposition as data arrives. Tapping a tile passes that
 * tile's route string to onNavigate, leaving navigation to the caller.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Insights
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.PinDrop
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * B 端 · "员工工作台"：渐变 Banner + 4 统计（本月拜访/我的客户/待办任务/待审报销）
 * + 3 列功能图标网格，按 visibleModules 过滤。
 */
private data class HubFn(
    val key: String, val title: String, val icon: ImageVector, val color: Color, val route: String,
)

/**
 * Order here is the grid order, regardless of the order of keys in visibleModules; key is matched
 * against those entries and route is handed unchanged to onNavigate.
 */
private val ALL_FN = listOf(
    HubFn("checkin",     "上下班打卡", Icons.Outlined.AccessTime,        HBColor.primary, "emp/checkin"),
    HubFn("expense",     "报销申请",   Icons.Outlined.ReceiptLong,        HBColor.urgent,  "emp/expense"),
    HubFn("ledger",      "个人记账",   Icons.Outlined.AccountBalanceWallet, HBColor.success, "emp/ledger"),
    HubFn("journal",     "工作日志",   Icons.Outlined.EditNote,           HBColor.night,   "emp/journal"),
    HubFn("task",        "任务待办",   Icons.Outlined.Checklist,          HBColor.ai,      "emp/task"),
    HubFn("leave",       "请假申请",   Icons.Outlined.EventBusy,          Color(0xFFFF733BL), "emp/leave"),
    HubFn("my_customer", "我的客户",   Icons.Outlined.People,             Color(0xFF1677FFL), "emp/my-customer"),
    HubFn("visit",       "拜访打卡",   Icons.Outlined.PinDrop,            Color(0xFF7B2CBFL), "module/visit-checkin"),
    HubFn("my_dashboard", "业绩看板",   Icons.Outlined.Insights,           Color(0xFF00D2BFL), "emp/my-dashboard"),
)

/**
 * Returns an empty map when data is null or not a Map; because of type erasure the cast checks
 * only that it is a Map, not its key or value types.
 */
@Suppress("UNCHECKED_CAST")
internal fun responseMap(data: Any?): Map<String, Any?> = (data as? Map<String, Any?>) ?: emptyMap()

/**
 * Returns null when data is not a List; as with responseMap, only the List type is checked by the
 * cast, not the element type.
 */
@Suppress("UNCHECKED_CAST")
internal fun responseStringList(data: Any?): List<String>? = data as? List<String>

@Composable
fun EmployeeHubScreen(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    vm: EmployeeHubVM = viewModel(),
) {
    /**
     * collectAsState recomposes the screen on each new emission, so the banner and grid update
     * after load completes without further calls.
     */
    val dash by vm.dashboard.collectAsState()
    val visible by vm.visibleModules.collectAsState()
    /**
     * Starts as an empty string until the store emits, which the greeting turns into the fallback
     * label.
     */
    val userName by TokenStore.userNameFlow.collectAsState(initial = "")

    /**
     * Keyed on Unit, so load runs once per entry into composition, not on every recomposition;
     * leaving and re-entering the screen runs it again.
     */
    LaunchedEffect(Unit) { vm.load() }

    Column(Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar("员工工作台", onBack = onBack)

        // ── 渐变 Banner：你好，xxx ＋ 4 统计 ──
        Box(
            modifier = Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp))
                .background(androidx.compose.ui.graphics.Brush.linearGradient(listOf(HBColor.primary, HBColor.primaryDark)))
                .padding(16.dp),
        ) {
            Column {
                Text("你好，${userName.ifEmpty { "员工" }}", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(8.dp))
                Row {
                    // A missing key shows "0"; any present value is shown through toString exactly
                    // as stored.
                    StatCol("本月拜访", (dash["monthVisit"] ?: 0).toString(), Modifier.weight(1f))
                    StatCol("我的客户", (dash["totalCustomer"] ?: 0).toString(), Modifier.weight(1f))
                    StatCol("待办任务", (dash["pendingTask"] ?: 0).toString(), Modifier.weight(1f))
                    StatCol("待审报销", (dash["pendingExpense"] ?: 0).toString(), Modifier.weight(1f))
                }
            }
        }

        // ── 功能网格（3 列图标，不足一行用空 Box 补齐）──
        Text("员工功能", modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp), color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // A "*" entry shows all nine functions; otherwise keys must match exactly, and an empty
        // set leaves the grid with no tiles. For example, visible = [task, checkin] yields checkin
        // then task.
        val functions = ALL_FN.filter { visible.contains("*") || visible.contains(it.key) }
        Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            // Splits into rows of three, so seven functions give rows of 3, 3 and 1.
            functions.chunked(3).forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    row.forEach { f ->
                        Column(
                            modifier = Modifier.weight(1f).padding(6.dp).clip(RoundedCornerShape(10.dp))
                                .background(Color.White).clickable { onNavigate(f.route) }
                                .padding(vertical = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A 42dp box clipped with 21dp corners is a full circle, tinted with
                            // the tile colour at 12% alpha behind the full-colour icon.
                            Box(
                                modifier = Modifier.size(42.dp).clip(RoundedCornerShape(21.dp))
                                    .background(f.color.copy(alpha = 0.12f)),
                                contentAlignment = Alignment.Center,
                            ) { Icon(f.icon, f.title, Modifier.size(22.dp), tint = f.color) }
                            Spacer(Modifier.height(6.dp))
                            Text(f.title, color = HBColor.text, fontSize = 11.sp)
                        }
                    }
                    // Fills the short last row with empty weighted boxes; with one tile, two
                    // spacers keep it at one third of the width instead of stretching across the
                    // row.
                    repeat(3 - row.size) { Box(Modifier.weight(1f)) }
                }
            }
        }
        // Bottom spacing so the last grid row is not flush with the end of the scroll area.
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Stacks the value above its label; the caller's weight modifier makes the four counters share the
 * banner row equally.
 */
@Composable
private fun StatCol(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = Color.White.copy(alpha = 0.85f), fontSize = 10.sp)
    }
}
