/*
 * Shows a payment log screen: a list fetched from the finance API is filtered by payment method on
 * the server and by status on the device, then summed and drawn as cards. Changing the method chip
 * reruns the effect keyed on it, and `load()` cancels any request still in flight before starting
 * a new one. Changing the status chip only refilters the list already held. The summary boxes
 * always use the whole fetched list, not the status-filtered view.
 */
package com.syrania.unified.mobile.ui.screens.finance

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.PaymentLog
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 收支流水：按支付方式从服务端拉取，按状态在本地过滤。
 */
@Composable
fun IncomeFlowScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Holds the last successful response; on failure it keeps the previous contents.
    var list by remember { mutableStateOf<List<PaymentLog>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var status by remember { mutableStateOf("all") }
    var method by remember { mutableStateOf("all") }

    // Kept in remembered state so each `load()` can find and cancel the job started by the
    // previous call.
    val loadJob = remember { mutableStateOf<Job?>(null) }
    fun load() {
        // Stops a slower response for an earlier method from overwriting the list for the current
        // one.
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading = true
            // runCatching also catches the CancellationException of a cancelled job;
            // `ensureActive()` rethrows it, so a cancelled job sets no list, shows no toast and
            // skips `loading = false`, leaving the flag to the newer job.
            runCatching {
                // The "all" chip maps to null, which sends no method filter; the second argument
                // is always null here.
                val r = NetworkModule.financeFlowApi.payments(if (method == "all") null else method, null)
                // A non-zero code is turned into a failure, using the server message or a generic
                // fallback.
                if (r.code != 0) throw IllegalStateException(r.msg ?: "加载失败")
                // A null data block or null logs counts as an empty result, not a failure.
                r.data?.logs ?: emptyList()
            }.also { ensureActive() }.onSuccess { list = it }
                .onFailure { Toast.makeText(context, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            // Reached after both success and failure, so the spinner clears either way.
            loading = false
        }
    }

    // Runs on first composition and again on every method change; status changes do not refetch.
    LaunchedEffect(method) { load() }

    // Both "success" and "paid" count as received. For example, amounts of 100 (success), 50
    // (paid) and 30 (pending) give 150 received and 30 pending; refunds and other statuses are in
    // neither total.
    val paySuccess = list.filter { it.status == "success" || it.status == "paid" }.sumOf { it.amount }
    val payPending = list.filter { it.status == "pending" }.sumOf { it.amount }
    // Status chips match `status` exactly.
    val shown = if (status == "all") list else list.filter { it.status == status }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "收支流水", onBack = onBack)

        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            // `%.2f` formats 12.5 as "¥12.50". The weights 1.5, 1.5 and 1 give the count box a
            // quarter of the row.
            SummaryBoxFlow("已收(元)", "\u00a5${"%.2f".format(paySuccess)}", HBColor.success, Modifier.weight(1.5f))
            SummaryBoxFlow("待支付(元)", "\u00a5${"%.2f".format(payPending)}", HBColor.warning, Modifier.weight(1.5f))
            // Counts every fetched log, ignoring the status filter.
            SummaryBoxFlow("笔数", "${list.size}", HBColor.primary, Modifier.weight(1f))
        }

        HBFilterChips(
            items = listOf("all" to "全部", "success" to "已支付", "pending" to "待支付", "failed" to "失败"),
            selected = status,
            onSelect = { status = it },
        )
        HBFilterChips(
            items = listOf("all" to "全部方式", "wechat" to "微信", "alipay" to "支付宝", "cod" to "货到付款", "wallet" to "余额", "bank" to "银行"),
            selected = method,
            onSelect = { method = it },
        )

        // Loading wins over both the empty state and the list.
        if (loading) HBLoadingRow()
        else if (shown.isEmpty()) HBEmptyState("暂无收款流水")
        else LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            items(shown) { PaymentLogCard(it) }
        }
    }
}

@Composable
private fun SummaryBoxFlow(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // The first padding sits outside the clip and spaces boxes apart; the second sits inside the
    // white background.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = color)
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 10.sp, color = HBColor.textSub)
    }
}

@Composable
private fun PaymentLogCard(log: PaymentLog) {
    val (statusLabel, statusColor) = payStatus(log.status)
    // Refunds show a minus sign and the danger colour; every other status shows a plus.
    val isRefund = log.status == "refunded" || log.status == "refund"
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(payMethodLabel(log.method), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text, modifier = Modifier.weight(1f))
            HBStatusPill(statusLabel, statusColor)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${if (isRefund) "-" else "+"}\u00a5${"%.2f".format(log.amount)}",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = if (isRefund) HBColor.danger else HBColor.success,
                modifier = Modifier.weight(1f),
            )
            if (log.orderId != null) Text("订单 #${log.orderId}", fontSize = 10.sp, color = HBColor.textLight)
        }
        if (!log.payNo.isNullOrBlank()) Text("流水号 ${log.payNo}", fontSize = 10.sp, color = HBColor.textLight, modifier = Modifier.padding(top = 4.dp))
        // Prefers the payment time and falls back to the creation time.
        val t = log.payTime ?: log.createTime
        // Keeps the first 19 characters, dropping any fractional seconds or zone suffix from an
        // ISO-style timestamp, then puts a space in place of the `T`.
        if (!t.isNullOrBlank()) Text(t.take(19).replace("T", " "), fontSize = 10.sp, color = HBColor.textLight, modifier = Modifier.padding(top = 2.dp))
    }
}

/**
 * Unknown statuses are shown as their raw code in a neutral colour; a null status gets a fallback
 * label.
 */
private fun payStatus(s: String?): Pair<String, Color> = when (s) {
    "success", "paid" -> "已支付" to HBColor.success
    "pending" -> "待支付" to HBColor.warning
    "refund", "refunded" -> "已退款" to HBColor.danger
    "failed" -> "失败" to HBColor.danger
    "closed", "cancelled" -> "已关闭" to HBColor.textSub
    else -> (s ?: "未知") to HBColor.textSub
}

/**
 * Several codes share one label. Null or empty gets the fallback label, and an unknown code is
 * shown as it is.
 */
private fun payMethodLabel(m: String?): String = when (m) {
    "wechat", "wxpay" -> "微信"
    "alipay" -> "支付宝"
    "balance", "wallet" -> "余额"
    "points" -> "积分"
    "bank" -> "银行"
    "cod" -> "货到付款"
    "cash" -> "现金"
    null, "" -> "其他"
    else -> m
}
