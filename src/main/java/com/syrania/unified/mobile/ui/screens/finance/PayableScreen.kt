/*
 * Shows a supplier payables list and lets the user record a payment against one entry. load()
 * fetches the list from NetworkModule.payableApi for the selected status chip. It stores the
 * result in Compose state, from which the summary row and the cards are rendered. Tapping a card's
 * button sets settleTarget, which opens a dialog. The dialog checks the amount, posts it with
 * settle(), and on success closes itself and calls load() again. A sequence counter makes sure
 * only the newest load can change the list, the loading flag or the error toast.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.Payable
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

/** 应付状态展示: label + 颜色 */
private fun payableStatus(s: String?): Pair<String, Color> = when (s) {
    "overdue" -> "已逾期" to HBColor.danger
    "partial" -> "部分付款" to HBColor.primary
    "pending" -> "未付款" to HBColor.warning
    "paid" -> "已结清" to HBColor.success
    else -> (s ?: "-") to HBColor.textSub
}

/**
 * 应付账款列表 + 汇总条 + 「登记付款」对话框。
 *
 * 付款金额用数字键盘;成功后关闭对话框并刷新列表。
 */
@Composable
fun PayableScreen(onBack: () -> Unit) {
    // ctx is captured for the Toasts. scope belongs to this composition, so coroutines launched
    // from it outlive a single recomposition but are cancelled when the screen leaves composition.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    var payables by remember { mutableStateOf<List<Payable>>(emptyList()) }
    // Starts true so the first frame shows the loading row before the LaunchedEffect below has
    // fired the first request.
    var loading by remember { mutableStateOf(true) }
    // all / pending / partial / overdue / paid
    var statusFilter by remember { mutableStateOf("all") }
    // 最近一次加载的序号,只采用最新请求的结果
    var loadSeq by remember { mutableStateOf(0) }

    // 登记付款弹框状态
    var settleTarget by remember { mutableStateOf<Payable?>(null) }
    // One flag is shared by the confirm and cancel buttons, both text fields, the method chips and
    // dismissal, so everything in the dialog freezes while a settle request is in flight.
    var settling by remember { mutableStateOf(false) }

    // Runs as a separate coroutine in scope rather than inside the LaunchedEffect, so a new call
    // does not cancel an older request. The seq check is what keeps stale responses out.
    fun load() {
        // Each call takes a new number. Example: switching pending then paid starts requests 1 and
        // 2. If request 1 answers last, its seq 1 no longer equals loadSeq 2, so it is dropped.
        val seq = ++loadSeq
        scope.launch {
            loading = true
            try {
                // overdue 不作为 status 传给后端;不带 status 拉取后前端按 effStatus 过滤
                val serverStatus = if (statusFilter == "all" || statusFilter == "overdue") null else statusFilter
                val resp = NetworkModule.payableApi.list(status = serverStatus)
                // The stale check comes before any state is written, so an old response never
                // replaces the list of a newer filter.
                if (seq != loadSeq) return@launch
                // A null data field is treated as an empty list, which leads to the empty-state
                // view.
                val list = resp.data ?: emptyList()
                // Only the overdue chip is filtered on the client, using effStatus. Other filters
                // trust the server's answer.
                payables = if (statusFilter == "overdue") {
                    list.filter { it.effStatus == "overdue" }
                } else list
            } catch (e: Throwable) {
                // On failure the previous list is kept, and only the latest request reports its
                // error.
                if (seq == loadSeq) Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            // Only the newest request clears the flag, so an older one finishing cannot hide the
            // spinner of a newer one.
            if (seq == loadSeq) loading = false
        }
    }

    // Fires on first composition and on every chip change. Each change leads to exactly one load()
    // call.
    LaunchedEffect(statusFilter) { load() }

    // 汇总: 前端汇总当前列表 (totalPending / overdueCount / count)
    val totalPending = payables.sumOf { it.pendingAmount }
    // Counts use effStatus, like the cards do. Under the overdue chip this equals countN, because
    // the list was already filtered on that field.
    val overdueCount = payables.count { it.effStatus == "overdue" }
    val countN = payables.size

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "应付账款", onBack = onBack)

        // 汇总条: 待付总额 / 逾期 / 笔数
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // The weights add up to 3.5, so the amount box gets 1.5/3.5, about 43% of the row. The
            // two count boxes share the rest equally.
            SummaryBoxPay("待付总额", "¥${"%.2f".format(totalPending)}", HBColor.urgent, Modifier.weight(1.5f))
            SummaryBoxPay("逾期", "$overdueCount", HBColor.danger, Modifier.weight(1f))
            SummaryBoxPay("笔数", "$countN", HBColor.primary, Modifier.weight(1f))
        }

        // 状态筛选
        HBFilterChips(
            items = listOf(
                "all" to "全部",
                "pending" to "未付款",
                "partial" to "部分付",
                "overdue" to "已逾期",
                "paid" to "已结清"
            ),
            selected = statusFilter,
            onSelect = { statusFilter = it }
        )

        // Loading is checked first, so the list is replaced by the loading row during every
        // reload, including the one after a successful payment.
        when {
            loading -> com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow()
            payables.isEmpty() -> com.syrania.unified.mobile.ui.screens.erp.HBEmptyState(title = "暂无应付账款")
            else -> LazyColumn(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp)
            ) {
                // Each card's button stores its own record in settleTarget, and that is the only
                // thing the dialog below reacts to.
                items(payables) { p ->
                    PayableCard(p) { settleTarget = p }
                }
            }
        }
    }

    // ── 登记付款弹框 ──
    val rec = settleTarget
    // The dialog exists only while settleTarget is non-null. Success, cancel and dismiss all clear
    // it back to null.
    if (rec != null) {
        // Keyed on rec.id, so opening the dialog for another record resets all inputs. The amount
        // is prefilled with the full balance, for example pending 1234.5 becomes "1234.50", and is
        // left empty when the balance is zero or negative. The raw MutableState is kept so it can
        // be handed to PayableAmountFilter.
        val amountState = remember(rec.id) {
            mutableStateOf(if (rec.pendingAmount <= 0.0) "" else "%.2f".format(rec.pendingAmount))
        }
        val amountInput by amountState
        // Defaults to "bank", one of the four chip keys below.
        var payMethod by remember(rec.id) { mutableStateOf("bank") }
        var remark by remember(rec.id) { mutableStateOf("") }
        // Back presses and outside taps are ignored while settling, so the dialog stays open until
        // the request ends.
        AlertDialog(
            onDismissRequest = { if (!settling) settleTarget = null },
            confirmButton = {
                TextButton(
                    enabled = !settling,
                    onClick = {
                        val amount = amountInput.toDoubleOrNull() ?: 0.0
                        if (amount <= 0.0) {
                            // Text that cannot be parsed falls back to 0.0 above. Empty input or
                            // "abc" therefore ends up here as well.
                            Toast.makeText(ctx, "请填写本次付款金额", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        if (amount > rec.pendingAmount + 0.001) {
                            // Allows 0.001 of floating-point slack. With 100.00 pending, 100.0005
                            // passes but 100.01 is rejected.
                            Toast.makeText(ctx, "不能超过待付余额", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        if (payMethod.isBlank()) {
                            Toast.makeText(ctx, "请选择付款方式", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        scope.launch {
                            settling = true
                            val resp = try {
                                // The request body always carries amount and payMethod.
                                val body = mutableMapOf<String, Any>(
                                    "amount" to amount,
                                    "payMethod" to payMethod
                                )
                                // Blank remarks are left out of the body rather than sent as empty
                                // strings.
                                if (remark.isNotBlank()) body["remark"] = remark
                                NetworkModule.payableApi.settle(rec.id, body)
                            } catch (_: Throwable) {
                                // Any thrown error becomes null and is handled like a failed
                                // response, so the user always gets a Toast.
                                null
                            }
                            // Cleared before the result is checked, so the buttons and fields
                            // become usable again on both success and failure.
                            settling = false
                            // Success requires a non-null response with code 0. Anything else
                            // shows the server's msg, or the fallback text if there is none.
                            if (resp != null && resp.code == 0) {
                                Toast.makeText(ctx, "付款已登记 ¥${"%.2f".format(amount)}", Toast.LENGTH_SHORT).show()
                                settleTarget = null
                                // Reloads with the current chip. The new seq also discards any
                                // list request still in flight from before the payment.
                                load()
                            } else {
                                Toast.makeText(ctx, resp?.msg ?: "付款登记失败,请重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                ) {
                    // The spinner takes the place of the label while the request runs. The button
                    // is also disabled then.
                    if (settling) CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp
                    ) else Text("确认付款", color = HBColor.primary)
                }
            },
            dismissButton = {
                TextButton(enabled = !settling, onClick = { settleTarget = null }) {
                    Text("取消", color = HBColor.textSub)
                }
            },
            title = {
                Text(
                    "登记付款 · ${rec.supplierName ?: ("供应商#" + (rec.supplierId ?: rec.id))}",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            },
            text = {
                Column {
                    Text(
                        "待付余额 ¥${"%.2f".format(rec.pendingAmount)}",
                        fontSize = 12.sp,
                        color = HBColor.textLight
                    )
                    Spacer(Modifier.height(8.dp))
                    // Every edit goes through PayableAmountFilter, which is given the state itself
                    // rather than the current text. The decimal keyboard limits which keys are
                    // offered.
                    OutlinedTextField(
                        value = amountInput,
                        onValueChange = PayableAmountFilter(amountState),
                        placeholder = { Text("本次付款金额(元)") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        prefix = { Text("¥") },
                        enabled = !settling,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(10.dp))
                    Text("付款方式", fontSize = 12.sp, color = HBColor.textLight)
                    Spacer(Modifier.height(4.dp))
                    Row {
                        listOf(
                            "bank" to "银行",
                            "cash" to "现金",
                            "wechat" to "微信",
                            "alipay" to "支付宝"
                        ).forEach { (key, label) ->
                            val sel = payMethod == key
                            // Tapping a chip sets payMethod to its key. The selected chip gets a
                            // tinted background and bold primary-coloured text.
                            Box(
                                Modifier
                                    .padding(end = 6.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (sel) HBColor.primary.copy(alpha = 0.12f) else HBColor.cardSoft)
                                    .clickable(enabled = !settling) { payMethod = key }
                                    .padding(horizontal = 10.dp, vertical = 5.dp)
                            ) {
                                Text(
                                    label,
                                    fontSize = 11.sp,
                                    color = if (sel) HBColor.primary else HBColor.textSub,
                                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // Free text that is sent only when it is not blank.
                    OutlinedTextField(
                        value = remark,
                        onValueChange = { remark = it },
                        placeholder = { Text("备注(选填)") },
                        singleLine = true,
                        enabled = !settling,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        )
    }
}

// ────────── 汇总格子 ──────────
@Composable
private fun SummaryBoxPay(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The first padding sits outside the clip and background, leaving a 4dp gap between boxes. The
    // second padding sits inside the white area.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

// ────────── 应付卡片 ──────────
@Composable
internal fun PayableCard(p: Payable, onSettle: () -> Unit) {
    // Driven by effStatus, not the raw status. An unknown value is shown as-is in textSub, and
    // null is shown as "-".
    val (label, color) = payableStatus(p.effStatus)
    // Example: paid 50 of total 200 gives 0.25, shown as 25%. A zero or negative total gives 0,
    // and overpayment is clamped to 1.
    val progress = if (p.totalAmount > 0) (p.paidAmount / p.totalAmount).coerceIn(0.0, 1.0) else 0.0
    // 已结清 / 无待付 不可再登记付款
    val canSettle = p.effStatus != "paid" && p.pendingAmount > 0.0
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Falls back to "供应商#" plus supplierId, or the record id when that is null too.
            Text(
                p.supplierName ?: ("供应商#" + (p.supplierId ?: p.id)),
                Modifier.weight(1f), color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
            )
            HBStatusPill(text = label, color = color)
        }
        Spacer(Modifier.height(8.dp))
        // 金额行: 总额 / 已付 / 待付
        Row {
            Column(Modifier.weight(1f)) {
                Text("总额", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(p.totalAmount)}", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
            }
            Column(Modifier.weight(1f)) {
                Text("已付", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(p.paidAmount)}", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.success)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("待付", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(p.pendingAmount)}", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = HBColor.urgent)
            }
        }
        // 到期日 + 进度
        if (p.dueDate != null) {
            // take(10) keeps only the first ten characters of dueDate. toInt truncates the
            // percentage, so 0.996 shows as 99%.
            Text(
                "到期 ${p.dueDate.take(10)} · 进度 ${(progress * 100).toInt()}%",
                modifier = Modifier.padding(top = 6.dp),
                fontSize = 10.sp,
                color = if (p.effStatus == "overdue") HBColor.danger else HBColor.textLight
            )
        }
        // 可再付款时显示「登记付款」按钮
        if (canSettle) {
            Spacer(Modifier.height(10.dp))
            // Shown only when canSettle holds, so paid entries and entries with no balance offer
            // no way to open the dialog.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(7.dp))
                    .background(HBColor.primary)
                    .clickable(onClick = onSettle)
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("登记付款", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
