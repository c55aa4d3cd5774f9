/*
 * Shows the after-sales refund list: all refund records are fetched once from the biz API into
 * Compose state, and summary figures and a status-filtered list are derived from that state on
 * every recomposition. RefundScreen owns the state and the loading flag, StatBox draws the three
 * summary tiles, and RefundCard renders each record. RefundCard relies on refundStatusMap and
 * refundTypeText to turn raw status and type codes into labels and colors. Filtering happens only
 * on the client, so changing the chip never triggers a new request.
 */
package com.syrania.unified.mobile.ui.screens.biz

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.RefundItem
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

@Composable
fun RefundScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var allItems by remember { mutableStateOf<List<RefundItem>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var statusFilter by remember { mutableStateOf("all") }

    // Runs in the composition's coroutine scope, so the request is cancelled if the screen leaves
    // composition. The loading flag is cleared after both success and failure. On failure allItems
    // keeps its previous contents and a toast shows the exception message. A null data field
    // becomes an empty list.
    fun loadData() { scope.launch {
        loading = true
        runCatching { val r = NetworkModule.bizApi.refunds(); allItems = r.data ?: emptyList() }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        loading = false
    } }
    // The Unit key makes this load run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { loadData() }

    // Only the visible list honours the filter; the count, pending and refunded totals always
    // cover allItems. For example, statuses pending, refunded 30.0 and refunded 12.4 give a count
    // of 3, a pending figure of 1 and a refunded amount shown as ¥42.
    val list = if (statusFilter == "all") allItems else allItems.filter { it.status == statusFilter }
    val pending = allItems.count { it.status == "pending" }
    val refundedAmt = allItems.filter { it.status == "refunded" }.sumOf { it.refundAmount }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("↩ 售后退款", onBack)

        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            StatBox("申请总数", "${allItems.size}", HBColor.primary, Modifier.weight(1f))
            StatBox("待审核", "$pending", HBColor.warning, Modifier.weight(1f))
            StatBox("已退金额", "¥${String.format("%.0f", refundedAmt)}", HBColor.success, Modifier.weight(1f))
        }

        // The first value of each pair is compared with item.status, and "all" skips filtering.
        // There is no chip for shipped_back, so those records appear only under 全部.
        val tabs = listOf("all" to "全部", "pending" to "待审核", "approved" to "已通过", "refunded" to "已退款", "rejected" to "已拒绝")
        HBFilterChips(tabs, statusFilter, { statusFilter = it })

        // Loading is checked first, so a reload hides the list even when earlier data is present.
        when {
            loading -> HBLoadingRow()
            list.isEmpty() -> HBEmptyState("暂无售后申请")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                items(list) { item -> RefundCard(item) }
                // Trailing 60dp spacer leaves empty room below the last card.
                item { Spacer(Modifier.height(60.dp)) }
            }
        }
    }
}

@Composable
internal fun RefundCard(r: RefundItem) {
    val (statusName, statusColor) = refundStatusMap(r.status)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(Color.White).padding(14.dp)
    ) {
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            // Falls back to the numeric id when the record has no refund number.
            Text(r.refundNo ?: "退款#${r.id}", fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                color = HBColor.text, modifier = Modifier.weight(1f))
            HBStatusPill(statusName, statusColor)
        }
        Spacer(Modifier.height(6.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Text("订单 #${r.orderId ?: "-"}", fontSize = 10.sp, color = HBColor.textLight)
                Spacer(Modifier.height(2.dp))
                Text(refundTypeText(r.type), fontSize = 11.sp, color = HBColor.textSub)
            }
            Column(horizontalAlignment = androidx.compose.ui.Alignment.End) {
                Text("退款额", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${String.format("%.2f", r.refundAmount)}", fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    color = HBColor.urgent)
            }
        }
        // Each optional line and its spacer are skipped when the value is null or blank, so
        // missing fields leave no gap.
        if (!r.reason.isNullOrBlank()) {
            Spacer(Modifier.height(6.dp))
            Text("原因 ${r.reason}", fontSize = 10.sp, color = HBColor.textSub)
        }
        if (!r.merchantReply.isNullOrBlank()) {
            Spacer(Modifier.height(2.dp))
            Text("商家 ${r.merchantReply}", fontSize = 10.sp, color = HBColor.primary)
        }
        if (!r.createTime.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            // Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm by replacing
            // the T and keeping the first 16 characters.
            Text(r.createTime.replace("T", " ").take(16), fontSize = 10.sp, color = HBColor.textLight)
        }
    }
}

@Composable
private fun StatBox(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(modifier.padding(4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White)
            .padding(12.dp), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Text(value, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = color)
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 10.sp, color = HBColor.textSub)
    }
}

/**
 * Unknown type codes are shown unchanged; a null type shows the generic 退款 label.
 */
private fun refundTypeText(t: String?) = when (t) { "refund_only" -> "仅退款";
    "refund_goods" -> "退货退款"; "exchange" -> "换货"; else -> t ?: "退款" }

/**
 * Unknown statuses such as other server codes are shown as their raw text in the neutral textSub
 * color, and a null status shows "-".
 */
private fun refundStatusMap(s: String?): Pair<String, Color> = when (s) {
    "pending" -> "待审核" to HBColor.warning; "approved" -> "已通过" to HBColor.primary
    "refunded" -> "已退款" to HBColor.success; "rejected" -> "已拒绝" to HBColor.danger
    "shipped_back" -> "买家寄回" to HBColor.night; else -> (s ?: "-") to HBColor.textSub
}
