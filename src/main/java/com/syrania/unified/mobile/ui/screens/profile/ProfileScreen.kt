/*
 * Renders the profile tab: a gradient header with the signed-in user's name and role, a list of
 * shortcut rows, a grid of business modules grouped by category, and a logout button. Name and
 * role are read as Compose state from TokenStore flows, so the header recomposes when they change.
 * Every tap ends in nav.navigate with a fixed route string. The shortcut rows hard-code their
 * routes, while the grid takes them from the BIZ_GROUPS table and passes them up through
 * BizGroupCard's callback. BizGroupCard lays entries out four per row, BizCell draws each cell,
 * and MenuRow draws each shortcut.
 */
package com.syrania.unified.mobile.ui.screens.profile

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.AssignmentReturn
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CardMembership
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Domain
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Factory
import androidx.compose.material.icons.outlined.Handshake
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.PinDrop
import androidx.compose.material.icons.outlined.RequestQuote
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.Stars
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.TrendingDown
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * 个人中心 — 常用入口 + 全部业务功能列表.
 * 点击业务项跳到对应路由.
 */
@Composable
fun ProfileScreen(nav: NavController) {
    // Both flows are collected with an empty initial value, so until the first emission, and
    // whenever a stored value is empty, the header falls back to its placeholder texts.
    val userName by TokenStore.userNameFlow.collectAsState(initial = "")
    val userRole by TokenStore.userRoleFlow.collectAsState(initial = "")

    // The whole page scrolls as one column. The grid is built from plain Rows rather than a lazy
    // list, so every group is composed at once.
    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .verticalScroll(rememberScrollState())
    ) {
        // Header
        Box(
            Modifier.fillMaxWidth()
                .background(Brush.linearGradient(listOf(Color(0xFF1677FF), Color(0xFF0052D9))))
                .padding(24.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 56dp box clipped with a 28dp corner radius, half its size, which makes the
                // avatar a circle.
                Box(
                    Modifier.size(56.dp).clip(RoundedCornerShape(28.dp))
                        .background(Color.White.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the first character of the name, or the placeholder when the name is
                    // empty; for example, a name of "张三" shows "张".
                    Text(
                        userName.ifEmpty { "示" }.take(1),
                        color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.width(14.dp))
                Column {
                    // The name and role lines use their own placeholders when the stored values
                    // are empty, matching the avatar fallback.
                    Text(userName.ifEmpty { "管理员" }, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(3.dp))
                    Text(userRole.ifEmpty { "角色" }, color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                }
            }
        }

        // Some of these routes (stats, ai, tools, system) also appear as cells in the grid below,
        // so both entries lead to the same destination.
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            MenuRow("个人资料 (本机草稿)") { nav.navigate("profile/edit") }
            MenuRow("工具中心 (扫码 · 拍照 · 定位 · 推送)") { nav.navigate("module/tools") }
            MenuRow("系统设置") { nav.navigate("module/system") }
            MenuRow("外部系统对接 (第三方ERP/电商平台)") { nav.navigate("module/erp-integration") }
            MenuRow("数据统计") { nav.navigate("module/stats") }
            MenuRow("财务结算") { nav.navigate("module/finance") }
            MenuRow("AI 中心") { nav.navigate("module/ai") }
        }

        // 业务功能大类 (4 列网格)
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            Text(
                "全部业务功能",
                modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
                color = HBColor.text,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Groups are drawn in BIZ_GROUPS list order. The card reports a tapped cell's route,
            // and this lambda hands it to nav.navigate unchanged.
            BIZ_GROUPS.forEach { group ->
                BizGroupCard(group) { route -> nav.navigate(route) }
            }
        }

        // Logout
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Spacer(Modifier.height(8.dp))
            HBGradientButton(
                "退出登录",
                Brush.linearGradient(listOf(HBColor.danger, Color(0xFFE53935))),
                modifier = Modifier.fillMaxWidth(),
                onClick = logout@{
                    ClearTokenAction()
                    // The popUpTo block is part of this navigate call's options, so the back-stack
                    // popping and the push of "login" happen as one navigation operation.
                    nav.navigate("login") { popUpTo(0) { inclusive = true } }
                }
            )
            Spacer(Modifier.height(20.dp))
            Text(
                "示例统一业务管理系统 v2.0.3.9",
                modifier = Modifier.fillMaxWidth(),
                color = HBColor.textDisabled,
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * Draws one group as a white rounded card, with its title above its entries laid out four to a
 * row.
 */
@Composable
private fun BizGroupCard(group: BizGroup, onClick: (String) -> Unit) {
    // The first padding sits outside the clip and background, so it acts as a 5dp gap between
    // stacked cards. The last padding sits inside the card and spaces the content from its edge.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(horizontal = 8.dp, vertical = 12.dp)
    ) {
        Text(
            group.title,
            modifier = Modifier.padding(start = 6.dp, bottom = 8.dp),
            color = HBColor.textSub,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        // 4 列网格
        group.entries.chunked(4).forEach { rowEntries ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // Each cell takes weight 1f from this Row's scope, and each click is turned into
                // the entry's route for the parent's callback.
                rowEntries.forEach { entry ->
                    BizCell(entry, Modifier.weight(1f)) { onClick(entry.route) }
                }
                // On a short last row, the empty slots are filled with Spacers of equal weight, so
                // every cell keeps a quarter of the width. For example, 6 entries chunk into rows
                // of 4 and 2, and the second row adds 4 - 2 = 2 spacers; a one-entry group adds 3.
                repeat(4 - rowEntries.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun BizCell(entry: BizEntry, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // clip comes before clickable so the press indication is cut to the 10dp rounded shape.
    // padding comes after clickable so the padded area also receives taps.
    Column(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label doubles as the icon's content description, so accessibility services read the
        // same text that is shown below the icon.
        Icon(
            imageVector = entry.icon,
            contentDescription = entry.label,
            modifier = Modifier.size(26.dp),
            tint = entry.color
        )
        Spacer(Modifier.height(6.dp))
        // Labels are held to one line so the cells in a row line up; longer labels are cut off
        // rather than wrapped.
        Text(
            entry.label,
            color = HBColor.text,
            fontSize = 11.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun MenuRow(label: String, onClick: () -> Unit) {
    // The outer vertical padding is the gap between rows. clickable follows clip and background,
    // so the whole rounded white area reacts to taps, and the inner padding after it is also part
    // of the tap target.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label takes all remaining width through its weight, which pushes the chevron to the
        // right edge; a long label wraps instead of overlapping the chevron.
        Text(label, modifier = Modifier.weight(1f), color = HBColor.text, fontSize = 14.sp)
        HBRightChevron(color = HBColor.textLight)
    }
}

/** 业务大类定义: 图标, 名称, 路由与图标颜色. */
private data class BizEntry(val icon: ImageVector, val label: String, val route: String, val color: Color)

/**
 * A titled section of the grid. Its entries are shown in list order, and an empty list would leave
 * only the title in the card.
 */
private data class BizGroup(val title: String, val entries: List<BizEntry>)

/**
 * Static table of the nine grid sections, built once when the file loads. Each route goes straight
 * to nav.navigate, which throws for a route that is not in the navigation graph, so a new entry
 * needs a matching destination. Most routes use the module/ prefix; "emp/my-customer" is the
 * exception.
 */
private val BIZ_GROUPS = listOf(
    BizGroup(
        "库存仓储",
        listOf(
            BizEntry(Icons.Outlined.Inventory2, "库存查询", "module/inventory", Color(0xFF1677FF)),
            BizEntry(Icons.Outlined.ShoppingCart, "采购", "module/purchase", Color(0xFF0052D9)),
            BizEntry(Icons.Outlined.LocalShipping, "补货", "module/restock", Color(0xFF00B96B)),
            BizEntry(Icons.Outlined.AssignmentReturn, "退货", "module/return", Color(0xFFFF7D00)),
            BizEntry(Icons.Outlined.FactCheck, "盘点", "module/stock-check", Color(0xFF722ED1)),
            BizEntry(Icons.Outlined.SwapHoriz, "调拨", "module/transfer", Color(0xFF13C2C2)),
        )
    ),
    BizGroup(
        "生产制造",
        listOf(BizEntry(Icons.Outlined.Factory, "生产管理", "module/production", Color(0xFFFA8C16)))
    ),
    BizGroup(
        "财务",
        listOf(
            BizEntry(Icons.Outlined.TrendingUp, "应收账款", "module/receivable", Color(0xFF52C41A)),
            BizEntry(Icons.Outlined.TrendingDown, "应付账款", "module/payable", Color(0xFFFF7D00)),
            BizEntry(Icons.Outlined.Domain, "固定资产", "module/asset", Color(0xFF2F54EB)),
        )
    ),
    BizGroup(
        "客户 CRM",
        listOf(
            BizEntry(Icons.Outlined.RequestQuote, "商机", "module/crm", Color(0xFFEB2F96)),
            BizEntry(Icons.Outlined.People, "我的客户", "emp/my-customer", Color(0xFF1677FF)),
            BizEntry(Icons.Outlined.Storefront, "自营店", "module/selfshop", Color(0xFFFA541C)),
            BizEntry(Icons.Outlined.Handshake, "合作商", "module/partner", Color(0xFF13C2C2)),
        )
    ),
    BizGroup(
        "营销运营",
        listOf(
            BizEntry(Icons.Outlined.CardMembership, "会员中心", "module/member", Color(0xFF722ED1)),
            BizEntry(Icons.Outlined.Stars, "积分明细", "module/points", Color(0xFFFAAD14)),
            BizEntry(Icons.Outlined.SupportAgent, "售后退款", "module/refund", Color(0xFFFF4D4F)),
        )
    ),
    BizGroup(
        "员工",
        listOf(
            BizEntry(Icons.Outlined.Badge, "员工中心", "module/employee", Color(0xFF1677FF)),
            BizEntry(Icons.Outlined.PinDrop, "拜访打卡", "module/visit-checkin", Color(0xFF00B96B)),
        )
    ),
    BizGroup(
        "车辆",
        listOf(BizEntry(Icons.Outlined.LocalShipping, "车辆管理", "module/vehicle", Color(0xFF0052D9)))
    ),
    BizGroup(
        "数据",
        listOf(
            BizEntry(Icons.Outlined.BarChart, "统计报表", "module/stats", Color(0xFF722ED1)),
            BizEntry(Icons.Outlined.SmartToy, "AI 中心", "module/ai", Color(0xFF13C2C2)),
        )
    ),
    BizGroup(
        "系统",
        listOf(
            BizEntry(Icons.Outlined.Category, "商品中心", "module/product", Color(0xFFFA8C16)),
            BizEntry(Icons.Outlined.Article, "内容管理", "module/content", Color(0xFF1677FF)),
            BizEntry(Icons.Outlined.Build, "工具中心", "module/tools", Color(0xFF595959)),
            BizEntry(Icons.Outlined.Settings, "系统设置", "module/system", Color(0xFF595959)),
        )
    ),
)
