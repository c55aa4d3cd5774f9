/*
 * Shows a list of receivables with a summary strip and a status filter, and lets the user record a
 * payment against one entry through a dialog. Changing the filter key reruns load(), which cancels
 * any earlier fetch, asks the receivable API for a server-side status (except for "all" and
 * "overdue"), and filters overdue rows locally. Tapping a card's button stores that row in
 * settleTarget, which opens the dialog. Confirming checks the amount and calls settle(), which
 * closes the dialog and reloads the list only when the response code is 0. The settling flag
 * disables the dialog's inputs and buttons while a request is in flight.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.widget.Toast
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.Receivable
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusMap
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 应收账款 列表 + 登记收款对话框 */
@Composable
fun ReceivableScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds the rows currently shown. Each successful load replaces it as a whole, and a failed
    // load leaves it unchanged.
    val list = remember { mutableStateOf<List<Receivable>>(emptyList()) }
    // Starts true so the first frame shows the loading row, not the empty state, before the first
    // fetch finishes.
    val loading = remember { mutableStateOf(true) }
    // Filter key chosen in the chips. "all" and "overdue" are never sent to the server under those
    // names.
    val status = remember { mutableStateOf("all") }
    // Receivable whose payment dialog is open; null means no dialog is shown.
    val settleTarget = remember { mutableStateOf<Receivable?>(null) }
    val settling = remember { mutableStateOf(false) }
    // Handle to the latest fetch, kept so a newer load can cancel an older one and stale results
    // cannot overwrite the list for a newly picked filter.
    val loadJob = remember { mutableStateOf<Job?>(null) }

    fun load() {
        // Cancelling first means that when the filter changes quickly, only the last launched
        // fetch writes to list and loading.
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading.value = true
            try {
                // overdue 不传给接口,由本地按 effStatus 过滤
                val serverStatus = if (status.value == "all" || status.value == "overdue") null else status.value
                val r = NetworkModule.receivableApi.list(serverStatus)
                // A null data field is treated as an empty list, which leads to the empty state.
                var data = r.data ?: emptyList()
                if (status.value == "overdue") data = data.filter { it.effStatus == "overdue" }
                list.value = data
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Any other error shows its message and keeps the previous list. Loading is still
                // cleared after this.
                Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            loading.value = false
        }
    }

    // Posts the amount, the pay method and an optional remark for one receivable. Only a response
    // code of 0 counts as success.
    fun settle(id: Long, amount: Double, payMethod: String, remark: String) {
        scope.launch {
            settling.value = true
            // A thrown error becomes null, so network failures and non-zero codes both go to the
            // same failure branch below.
            val res = try {
                NetworkModule.receivableApi.settle(id,
                    buildMap {
                        put("amount", amount)
                        put("payMethod", payMethod)
                        // A blank remark is left out of the request body entirely.
                        if (remark.isNotBlank()) put("remark", remark)
                    })
            } catch (e: Throwable) {
                null
            }
            // Cleared before the result is checked, so on failure the dialog is enabled again and
            // the user can retry with the same inputs.
            settling.value = false
            if (res?.code == 0) {
                Toast.makeText(ctx, "收款已登记 ¥${"%.2f".format(amount)}",
                    Toast.LENGTH_SHORT).show()
                // Closing the dialog and then reloading refreshes the totals and pending amounts
                // after a successful payment.
                settleTarget.value = null
                load()
            } else {
                // Prefers the server's message and falls back to a generic one when the request
                // threw or msg is null.
                Toast.makeText(ctx, res?.msg ?: "收款登记失败,请重试",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Keyed on the filter key, so the fetch runs on first composition and again after each chip
    // change.
    LaunchedEffect(status.value) { load() }

    // The summary is computed from the filtered list, so it follows the chosen chip. For example,
    // pending amounts 100.0 and 250.5 show as "¥350.50".
    val totalReceivable = list.value.sumOf { it.pendingAmount }
    val overdueCount = list.value.count { it.effStatus == "overdue" }

    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("应收账款", onBack = onBack)

        Row(modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)) {
            SummaryBox("待收总额", "¥${"%.2f".format(totalReceivable)}",
                HBColor.urgent, modifier = Modifier.weight(1.5f))
            SummaryBox("逾期", "${overdueCount}", HBColor.danger,
                modifier = Modifier.weight(1f))
            SummaryBox("笔数", "${list.value.size}", HBColor.primary,
                modifier = Modifier.weight(1f))
        }

        HBFilterChips(
            items = listOf(
                "all" to "全部",
                "pending" to "未收款",
                "partial" to "部分收",
                "overdue" to "已逾期",
                "paid" to "已结清"
            ),
            selected = status.value,
            onSelect = { status.value = it }
        )

        when {
            // Loading takes priority, so the empty state only appears after a load finishes with
            // no rows.
            loading.value -> HBLoadingRow()
            list.value.isEmpty() -> HBEmptyState("暂无应收账款")
            else -> {
                LazyColumn(modifier = Modifier.fillMaxSize()
                    .padding(horizontal = 12.dp)) {
                    items(list.value) { r ->
                        ReceivableCard(r) {
                            settleTarget.value = r
                        }
                    }
                }
            }
        }
    }

    // 登记收款对话框
    val target = settleTarget.value
    if (target != null) {
        // Keyed on target.id, so the fields reset when a different receivable opens the dialog but
        // survive recomposition for the same one. A pending amount of zero or less starts blank;
        // otherwise the field is prefilled with the full balance, e.g. 1234.5 becomes "1234.50".
        val amountStr = remember(target.id) {
            mutableStateOf(if (target.pendingAmount <= 0) "" else "%.2f".format(target.pendingAmount))
        }
        val payMethod = remember(target.id) { mutableStateOf("bank") }
        val remark = remember(target.id) { mutableStateOf("") }
        // Falls back to the customer id, then to the receivable id, when no name is present.
        val customerLabel = target.customerName ?: "客户#${target.customerId ?: target.id}"

        // Dismissal is ignored while a request is running, so the dialog stays open until the
        // request returns.
        AlertDialog(
            onDismissRequest = { if (!settling.value) settleTarget.value = null },
            title = {
                Text("登记收款 · $customerLabel",
                    fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            },
            text = {
                Column {
                    Text("待收余额 ¥${"%.2f".format(target.pendingAmount)}",
                        fontSize = 12.sp, color = HBColor.textLight)
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = amountStr.value,
                        onValueChange = AmountInputFilter(amountStr),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !settling.value,
                        placeholder = { Text("收款金额") },
                        prefix = { Text("¥") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )
                    Spacer(Modifier.height(10.dp))
                    Text("收款方式", fontSize = 12.sp, color = HBColor.textLight)
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.Top) {
                        listOf(
                            "bank" to "银行",
                            "cash" to "现金",
                            "wechat" to "微信",
                            "alipay" to "支付宝"
                        ).forEach { (k, label) ->
                            val sel = payMethod.value == k
                            Box(modifier = Modifier.padding(end = 6.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (sel) HBColor.primary.copy(alpha = 0.12f)
                                    else HBColor.cardSoft)
                                .clickable(enabled = !settling.value) {
                                    payMethod.value = k
                                }
                                .padding(horizontal = 10.dp, vertical = 5.dp)) {
                                Text(label, fontSize = 11.sp,
                                    color = if (sel) HBColor.primary else HBColor.textSub,
                                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal)
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(
                        value = remark.value,
                        onValueChange = { remark.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !settling.value,
                        placeholder = { Text("备注(可选)") },
                        singleLine = true
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val amt = amountStr.value.toDoubleOrNull() ?: 0.0
                        if (amt <= 0) {
                            // Text that does not parse counts as 0.0, so it is rejected here along
                            // with zero and negative amounts.
                            Toast.makeText(ctx, "请输入有效金额", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        if (target.pendingAmount > 0 && amt > target.pendingAmount + 0.005) {
                            // The 0.005 margin tolerates the two-decimal prefill. For example, a
                            // balance of 99.999 is prefilled as "100.00", and 100.00 is not above
                            // 100.004, so it passes. When the pending amount is zero or less, no
                            // upper bound is checked.
                            Toast.makeText(ctx, "金额超过待收余额", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        settle(target.id, amt, payMethod.value, remark.value)
                    },
                    enabled = !settling.value
                ) { Text(if (settling.value) "处理中..." else "确认登记", fontSize = 13.sp) }
            },
            dismissButton = {
                TextButton(
                    onClick = { settleTarget.value = null },
                    enabled = !settling.value
                ) { Text("取消", fontSize = 13.sp) }
            }
        )
    }
}

/**
 * Draws a value above its label, centred in a white rounded tile. Its width comes from the weight
 * modifier the caller passes in.
 */
@Composable
private fun SummaryBox(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // Padding before the clip spaces the tiles apart, and padding after the background insets the
    // content inside each tile.
    Column(modifier = modifier.padding(4.dp)
        .clip(RoundedCornerShape(10.dp))
        .background(Color.White)
        .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

/**
 * Renders one receivable with its status pill, its amounts, optional order and due-date lines, and
 * a payment button when something is still owed.
 */
@Composable
private fun ReceivableCard(r: Receivable, onSettle: () -> Unit) {
    val (statusLabel, statusColor) = HBStatusMap.receivable(r.effStatus)
    // The paid share is clamped to 0..1, and a total of zero gives 0 instead of dividing. For
    // example, 30 paid of 120 gives 0.25, which is shown as 25%.
    val paidPct = if (r.totalAmount > 0) (r.paidAmount / r.totalAmount).coerceIn(0.0, 1.0) else 0.0
    // Hides the button for rows whose status is "paid" and for rows with nothing pending.
    val canSettle = r.effStatus != "paid" && r.pendingAmount > 0

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(r.customerName ?: "客户#${r.customerId ?: r.id}",
                modifier = Modifier.weight(1f),
                color = HBColor.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold)
            HBStatusPill(statusLabel, statusColor)
        }
        if (r.orderId != null) {
            Text("订单 #${r.orderId}", fontSize = 10.sp, color = HBColor.textLight)
        }
        Spacer(Modifier.height(8.dp))
        Row {
            Column(modifier = Modifier.weight(1f)) {
                Text("总额", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(r.totalAmount)}",
                    fontSize = 13.sp, color = HBColor.text, fontWeight = FontWeight.SemiBold)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("已收", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(r.paidAmount)}",
                    fontSize = 13.sp, color = HBColor.success, fontWeight = FontWeight.SemiBold)
            }
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("待收", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(r.pendingAmount)}",
                    fontSize = 13.sp, color = HBColor.urgent, fontWeight = FontWeight.Bold)
            }
        }
        // The due line only appears when a due date exists. take(10) keeps at most the first ten
        // characters of the string, and the line turns red when the row is overdue.
        r.dueDate?.let {
            Text("到期 ${it.take(10)} · 进度 ${(paidPct * 100).toInt()}%",
                fontSize = 10.sp,
                color = if (r.effStatus == "overdue") HBColor.danger else HBColor.textLight,
                modifier = Modifier.padding(top = 6.dp))
        }
        if (canSettle) {
            Spacer(Modifier.height(10.dp))
            // The button passes no data back; the caller's lambda already captures the row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(7.dp))
                    .background(HBColor.primary)
                    .clickable { onSettle() }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("登记收款",
                    color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
