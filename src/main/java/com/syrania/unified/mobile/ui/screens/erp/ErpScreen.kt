/*
 * Builds the ERP entry page: a fixed list of eight module entries is laid out as a two-column grid
 * of tappable cards under a top bar and a section title. Tapping a card passes that entry's route
 * string to onNavigate, so the caller decides how a route maps to a screen, while the top bar's
 * back action calls onBack. EntryCard draws one entry and is reused for every grid item.
 */
package com.syrania.unified.mobile.ui.screens.erp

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddShoppingCart
import androidx.compose.material.icons.outlined.AssignmentReturn
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.material.icons.outlined.Factory
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

// ═══════════════════════════════════════════════════════════
// 进销存入口页（2xN 网格）
// ═══════════════════════════════════════════════════════════

private val ERP_ENTRIES = listOf(
    ErpEntry(Icons.Outlined.Inventory2, "库存查看", "实时库存 + 预警", HBColor.primary, "module/inventory"),
    ErpEntry(Icons.Outlined.AddShoppingCart, "补货订单", "合作商补货单", HBColor.success, "module/restock"),
    ErpEntry(Icons.Outlined.Factory, "生产管理", "工单 + 进度", HBColor.urgent, "module/production"),
    ErpEntry(Icons.Outlined.SwapHoriz, "库存调拨", "仓库间调拨", HBColor.night, "module/transfer"),
    ErpEntry(Icons.Outlined.AssignmentReturn, "退货管理", "退款 + 退货", HBColor.danger, "module/return"),
    ErpEntry(Icons.Outlined.FactCheck, "盘点差异", "差异预警", HBColor.warning, "module/stock-check"),
    ErpEntry(Icons.Outlined.ShoppingCart, "采购订单", "供应商采购 · 新建进货", HBColor.primary, "module/purchase"),
    ErpEntry(Icons.Outlined.LocalShipping, "车辆管理", "运输车队", HBColor.ai, "module/vehicle"),
)

/**
 * The default onNavigate ignores every route, so cards do nothing unless the caller supplies a
 * handler.
 */
@Composable
fun ErpScreen(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit = {},
) {
    // The whole column scrolls vertically, which is why the grid below needs a bounded height.
    Column(
        modifier = Modifier.fillMaxSize().background(HBColor.bg)
            .verticalScroll(rememberScrollState()),
    ) {
        HBSimpleTopBar(title = "进销存", onBack = onBack)

        Text(
            "业务管理",
            modifier = Modifier.padding(start = 18.dp, top = 12.dp, end = 0.dp, bottom = 4.dp),
            color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        )

        // heightIn(max = 600.dp) gives the lazy grid a finite height inside the vertically
        // scrolling column, since Compose throws when a lazy layout that scrolls in the same
        // direction is measured with unbounded height. With eight entries in two fixed columns the
        // grid has four rows; if those rows outgrow 600dp, the grid scrolls within that limit.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).heightIn(min = 0.dp, max = 600.dp),
        ) {
            // A null route makes the card's tap do nothing, while every entry listed above has a
            // route.
            items(ERP_ENTRIES) { entry ->
                EntryCard(entry, onClick = { entry.route?.let(onNavigate) })
            }
        }

        Spacer(Modifier.height(20.dp))
    }
}

@Composable
internal fun EntryCard(entry: ErpEntry, onClick: () -> Unit) {
    // Modifier order matters here: the outer 4dp padding spaces cards apart outside the white
    // area, clip comes before background and clickable so both the fill and the press ripple stay
    // inside the rounded shape, and the inner 14dp padding lies inside the touch target.
    Column(
        modifier = Modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 36dp box with an 18dp corner radius is a circle; it is filled with the entry color
            // at 12% opacity behind an icon tinted with the full color.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(entry.color.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                // The label doubles as the icon's accessibility description.
                Icon(
                    imageVector = entry.icon,
                    contentDescription = entry.label,
                    modifier = Modifier.size(20.dp),
                    tint = entry.color,
                )
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) lets the text column take the row's remaining width after the 36dp icon
            // and the 10dp gap.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    entry.label,
                    color = HBColor.text,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    entry.sub,
                    color = HBColor.textSub,
                    fontSize = 10.sp,
                )
            }
        }
    }
}
