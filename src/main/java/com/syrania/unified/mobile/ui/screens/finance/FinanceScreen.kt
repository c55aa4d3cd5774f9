/*
 * Renders a finance dashboard from three state values exposed by FinanceVM: a map of headline
 * figures, a source note and an error message. On first composition it asks the view model to
 * load. Then it draws a 2×2 grid of StatCard totals and a list of ClickCard entries, each of which
 * passes a route string to the caller's onNavigate. A small helper formats a cache timestamp in
 * milliseconds for display.
 */
package com.syrania.unified.mobile.ui.screens.finance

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.navigation.Routes
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun FinanceScreen(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit = {},
    vm: FinanceVM = viewModel(),
) {
    // Each collected value recomposes the screen whenever the view model publishes a new one, so
    // load results appear without further calls.
    val data by vm.data.collectAsState()
    val sourceNote by vm.sourceNote.collectAsState()
    val errorMsg by vm.errorMsg.collectAsState()

    // Keyed on Unit, so load runs once when the screen enters composition and not on each
    // recomposition; leaving and returning triggers it again.
    LaunchedEffect(Unit) { vm.load() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .verticalScroll(rememberScrollState())
    ) {
        HBSimpleTopBar("财务结算", onBack)

        // When both strings are non-blank, the source note is the text shown, but the colour still
        // follows errorMsg, so the note is drawn in the danger colour.
        if (sourceNote.isNotBlank() || errorMsg.isNotBlank()) {
            Text(
                text = if (sourceNote.isBlank()) errorMsg else sourceNote,
                fontSize = 11.sp,
                color = if (errorMsg.isNotBlank()) HBColor.danger else HBColor.textLight,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            )
        }

        Column(Modifier.fillMaxSize().padding(12.dp)) {
            // 核心数字 2×2
            Row(Modifier.fillMaxWidth()) {
                // A missing key falls back to 0 and shows "¥0"; a present value is inserted as-is
                // through string templating with no number formatting, so 1234.5 renders as
                // "¥1234.5".
                StatCard("今日收入", "¥${data["todayIncome"] ?: 0}", HBColor.success, Modifier.weight(1f))
                StatCard("今日退款", "¥${data["todayRefund"] ?: 0}", HBColor.urgent, Modifier.weight(1f))
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth()) {
                // Weight 1f on both cards splits the row width equally between them.
                StatCard("待结算", "¥${data["pendingSettle"] ?: 0}", HBColor.primary, Modifier.weight(1f))
                StatCard("待审佣金", "¥${data["pendingCommission"] ?: 0}", HBColor.night, Modifier.weight(1f))
            }

            Spacer(Modifier.height(12.dp))
            Text("财务模块", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text,
                modifier = Modifier.padding(start = 4.dp, bottom = 4.dp))

            // Navigation goes only through onNavigate, whose default is a no-op, so these cards
            // show a chevron but do nothing unless the caller supplies a handler.
            ClickCard(
                "应收账款",
                "客户待收 / 逾期预警",
                HBColor.urgent,
            ) { onNavigate("module/receivable") }
            ClickCard(
                "应付账款",
                "供应商待付 / 付款核销",
                HBColor.night,
            ) { onNavigate("module/payable") }
            ClickCard(
                "固定资产",
                "资产盘点 / 折旧管理",
                HBColor.night,
            ) { onNavigate("module/asset") }
            ClickCard("收款流水", "支付明细 · 已收/待支付 · 按方式筛选", HBColor.primary) {
                onNavigate("module/income-flow")
            }
            ClickCard("合作商结算", "待结佣金 · 保证金 · 结算方式", HBColor.success) {
                onNavigate("module/partner-settle")
            }
            ClickCard("业务员提成", "佣金明细 · 冻结/可提 · 解冻", HBColor.primary) {
                onNavigate("module/commission")
            }
            ClickCard(
                "AI 物流快递对账",
                "拍照/上传价格表 · 自动核算运费多扣漏扣",
                HBColor.ai,
            ) { onNavigate(Routes.webPage("AI快递对账", "https://finance-portal.example/admin/recon.html")) }

            // Passing null for onClick makes this card non-clickable and hides its chevron.
            ClickCard("异常预警", "0 条支付异常 / 对账差异", HBColor.danger, null)

            Spacer(Modifier.height(20.dp))
        }
    }
}

@Composable
private fun StatCard(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // Modifier order matters: the first padding acts as an outer gap between neighbouring cards.
    // Clip and background then apply inside it, and the last padding insets the text within the
    // white rounded area.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Text(label, fontSize = 11.sp, color = HBColor.textSub)
        Spacer(Modifier.height(4.dp))
        Text(value, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = color)
    }
}

@Composable
private fun ClickCard(title: String, subtitle: String, accent: Color = HBColor.text, onClick: (() -> Unit)? = null) {
    val mod = Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White)
    // clickable comes after clip, so the press ripple keeps the rounded shape. It also comes
    // before the inner padding, so the whole card, padding included, responds to taps.
    val finalMod = if (onClick != null) mod.clickable(onClick = onClick) else mod

    Row(finalMod.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(3.dp).height(28.dp).clip(RoundedCornerShape(2.dp)).background(accent))
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
            Spacer(Modifier.height(2.dp))
            Text(subtitle, fontSize = 11.sp, color = HBColor.textSub)
        }
        if (onClick != null) HBRightChevron(color = HBColor.textLight)
    }
}

/**
 * Any zero or negative timestamp returns "-". Otherwise the time is shown as month-day hour:minute
 * in the device's default time zone, using a new formatter on each call.
 */
internal fun formatFinanceCacheTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
