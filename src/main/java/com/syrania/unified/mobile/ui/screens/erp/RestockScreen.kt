/*
 * Shows restock orders filtered by status and lets the user move each order through its workflow
 * using confirmation dialogs and server calls. RestockScreen owns four pieces of state: the order
 * list, the loading flag, the status filter and the pending confirmation. It passes these as
 * MutableState objects to the top-level load and action functions. A card reports an action key,
 * the screen stores that key with its order, the matching dialog calls an action function, and
 * each action the server accepts with code 0 reloads the list through loadRestocks. The file-level
 * restocksJob serializes loads, so a newer load cancels an older one before the older one can
 * write results.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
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
import androidx.compose.runtime.MutableState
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
import com.syrania.unified.mobile.data.model.RestockOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 补货订单：按状态筛选补货单，并执行审批、驳回、确认收款、发货、完成。
 * 流程：
 *   - pending（待审批）→ ✅审批通过（扣总仓库存）/ ❌驳回
 *   - approved（已批准待收款）→ 确认收款
 *   - paid（已收款待发）→ 🚚发货（填写物流信息）
 *   - shipped（已发货）→ ✅完成
 *   - done（已完成）→ 终态
 *   - cancelled（已取消）→ 终态
 */
@Composable
fun RestockScreen(onBack: () -> Unit) {
    // The context is read once here and passed to the load and action functions, which use it only
    // to show toasts after their network calls return.
    val ctx = LocalContext.current
    // Every load and action coroutine runs in this scope rather than in the LaunchedEffect's
    // scope, so an action's reload keeps running after its dialog closes. All of them stop when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    // 默认空列表 + loading=true
    val list = remember { mutableStateOf<List<RestockOrder>>(emptyList()) }
    // Starting at true makes the first frame show the loading row instead of the empty state
    // before the first response arrives.
    val loading = remember { mutableStateOf(true) }
    // 状态筛选：默认 all，用户可选只看某个状态。
    // pending=待审批 / approved=已批准待收款 / paid=已收款待发 / shipped=已发货 / done=已完成 / all=全部
    val statusFilter = remember { mutableStateOf("all") }
    // 二次确认弹窗：记录当前要操作的补货单和动作（"reject"=驳回 / "fulfill"=审批通过 / "ship"=发货 / "done"=完成 / "approve-payment"=确认收款）
    val confirmTarget = remember { mutableStateOf<Pair<RestockOrder, String>?>(null) }

    // statusFilter 变化时重新加载（操作成功后由操作函数自行调 loadRestocks 刷新）。
    LaunchedEffect(statusFilter.value) {
        // This runs on first composition and again on each filter change. loadRestocks receives
        // the state object rather than its value, so reloads started later by actions read
        // whatever filter is current at that moment.
        loadRestocks(scope, ctx, loading, statusFilter, list)
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("补货订单", onBack)

        // 状态筛选器：默认 all
        val filterOpts = listOf(
            "all" to "全部",
            "pending" to "待审批",
            "approved" to "已批准待收款",
            "paid" to "已收款待发",
            "shipped" to "已发货",
            "done" to "已完成"
        )
        // A chip only writes the key; the reload comes from the LaunchedEffect above, which is
        // keyed on this value.
        HBFilterChips(filterOpts, statusFilter.value) { statusFilter.value = it }

        when {
            // Loading is checked first, so during any reload the existing orders are hidden behind
            // the loading row even when the list is not empty.
            loading.value -> HBLoadingRow()
            // This also appears after a failed first load, because a failure leaves the initial
            // empty list unchanged.
            list.value.isEmpty() -> HBEmptyState("暂无补货订单")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                // Each card's callback pairs the reported key with that card's own order, and the
                // dialog switch below reads that pair.
                items(list.value) { o ->
                    RestockCard(o) { action -> confirmTarget.value = o to action }
                }
            }
        }

        // 二次确认弹窗：按操作类型展示不同文案，防止误点。
        // 驳回后补货单取消，故用 danger 色区分。
        confirmTarget.value?.let { (o, action) ->
            val no = o.orderNo ?: "RO-${o.id}"
            // These keys must match the ones RestockCard emits; a key without a branch would set
            // confirmTarget but open no dialog. Each confirm handler starts its action and clears
            // confirmTarget at once, so the dialog closes without waiting for the server.
            when (action) {
                "reject" -> ConfirmDialog(
                    title = "驳回补货单",
                    message = "确认驳回 ${no}?驳回后该补货单将被取消,且不可撤销。",
                    confirmText = "确认驳回",
                    danger = true,
                    onConfirm = {
                        rejectOrder(scope, ctx, loading, statusFilter, list, o)
                        confirmTarget.value = null
                    },
                    onDismiss = { confirmTarget.value = null }
                )
                "fulfill" -> ConfirmDialog(
                    title = "审批通过",
                    message = "确认审批通过 ${no} 并从总仓扣减库存?库存不足将无法通过。",
                    confirmText = "审批通过",
                    onConfirm = {
                        fulfillOrder(scope, ctx, loading, statusFilter, list, o)
                        confirmTarget.value = null
                    },
                    onDismiss = { confirmTarget.value = null }
                )
                "done" -> ConfirmDialog(
                    title = "完成补货单",
                    message = "确认将 ${no} 标记为已完成?",
                    confirmText = "确认完成",
                    onConfirm = {
                        doneOrder(scope, ctx, loading, statusFilter, list, o)
                        confirmTarget.value = null
                    },
                    onDismiss = { confirmTarget.value = null }
                )
                "ship" -> {
                    // 发货：弹窗填写物流信息（快递公司 + 单号，可选）
                    ShipDialog(
                        order = o,
                        onConfirm = { company, no2 ->
                            shipOrder(scope, ctx, loading, statusFilter, list, o, company, no2)
                            confirmTarget.value = null
                        },
                        onDismiss = { confirmTarget.value = null }
                    )
                }
                "approve-payment" -> {
                    // 确认收款：弹窗填写实收金额（留空=一次收全部）
                    ApprovePaymentDialog(
                        order = o,
                        onConfirm = { amount ->
                            approvePaymentOrder(scope, ctx, loading, statusFilter, list, o, amount)
                            confirmTarget.value = null
                        },
                        onDismiss = { confirmTarget.value = null }
                    )
                }
            }
        }
    }
}

/**
 * 补货订单卡片，操作通过 onAction 回传：
 *   - pending（待审批）→ ✅审批通过 / ❌驳回
 *   - approved（已批准待收款）→ 确认收款
 *   - paid（已收款待发）→ 🚚发货
 *   - shipped（已发货）→ ✅完成
 *   - done（已完成）→ 终态，不显示按钮
 *   - cancelled / 其它 → 仅展示不带按钮
 * onAction 收到 "reject" / "fulfill" / "approve-payment" / "ship" / "done"，由外层弹二次确认弹窗。
 */
@Composable
private fun RestockCard(o: RestockOrder, onAction: (String) -> Unit) {
    // The pill's label and color come from HBStatusMap.restock, while the buttons below are chosen
    // from the same raw status string. Each button is a triple of the key sent to onAction, its
    // label and its color. For example, "approved" yields a single green 确认收款 button that sends
    // "approve-payment".
    val (statusText, statusColor) = HBStatusMap.restock(o.status)

    // 状态→操作映射：
    // pending=待审批 → 审批通过/驳回
    // approved=已批准待收款 → 确认收款
    // paid=已收款待发 → 发货
    // shipped=已发货 → 完成
    // done/cancelled=终态 → 不显示按钮
    val actions = when (o.status) {
        "pending" -> listOf(
            Triple("fulfill", "审批通过", HBColor.primary),
            Triple("reject", "驳回", HBColor.danger)
        )
        "paid" -> listOf(Triple("ship", "发货", HBColor.primary))
        "approved" -> listOf(Triple("approve-payment", "确认收款", HBColor.success))
        "shipped" -> listOf(Triple("done", "完成", HBColor.success))
        else -> emptyList() // done / cancelled / 其它：终态不显示操作
    }

    // The first padding comes before clip and background, so it acts as a 4dp gap between cards.
    // The last padding insets the content 14dp inside the white rounded area.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null orderNo falls back to "RO-" plus the id, e.g. id 42 shows "RO-42". weight(1f)
            // takes the remaining width so the status pill sits at the right edge.
            Text(
                o.orderNo ?: "RO-${o.id}",
                Modifier.weight(1f),
                color = HBColor.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            HBStatusPill(statusText, statusColor)
        }
        Spacer(Modifier.height(6.dp))
        // A null partner name shows "-". A null or blank phone skips both the spacer and the phone
        // line below.
        Text(o.partnerName ?: "-", color = HBColor.textSub, fontSize = 12.sp)
        o.partnerPhone?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(2.dp))
            Text(it, color = HBColor.textLight, fontSize = 11.sp)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Two decimals are always shown, e.g. 1234.5 becomes "¥1234.50"; no thousands
            // separator is added.
            Text(
                "¥" + "%.2f".format(o.totalAmount),
                Modifier.weight(1f),
                color = HBColor.urgent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text("${o.itemCount} 件", color = HBColor.textLight, fontSize = 11.sp)
        }
        // 已收款金额（大于 0 时展示）
        if (o.paidAmount > 0) {
            // Reached only when paidAmount is positive, so a zero amount adds no line and no
            // spacing.
            Spacer(Modifier.height(2.dp))
            Text(
                "已收 ¥" + "%.2f".format(o.paidAmount),
                color = HBColor.success,
                fontSize = 11.sp
            )
        }
        // 物流信息（快递公司或单号非空时展示）：快递公司 + 单号
        val logiParts = listOfNotNull(
            o.logisticsCompany?.takeIf { it.isNotBlank() },
            o.logisticsNo?.takeIf { it.isNotBlank() }
        )
        // The null-or-blank checks above drop empty fields. With only a tracking number, just that
        // number is shown; with both fields present, they are joined by two spaces.
        if (logiParts.isNotEmpty()) {
            Spacer(Modifier.height(2.dp))
            Text(
                logiParts.joinToString("  "),
                color = HBColor.textSub,
                fontSize = 11.sp
            )
        }
        o.createTime?.let {
            // take(16) keeps at most the first 16 characters, which covers date, hour and minute
            // of an ISO-style timestamp, and does not fail on shorter strings. Replacing "T" turns
            // the ISO separator into a space.
            Text(
                it.take(16).replace("T", " "), // "yyyy-MM-dd HH:mm"
                Modifier.padding(top = 4.dp),
                color = HBColor.textLight,
                fontSize = 10.sp
            )
        }

        // 操作按钮（仅 pending/approved/paid/shipped 显示）
        if (actions.isNotEmpty()) {
            // Reached only for the four statuses that produce actions, so terminal cards get
            // neither the spacer nor the button row.
            Spacer(Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 各按钮等宽：weight(1f) 撑满卡片
                actions.forEach { (act, label, color) ->
                    ActionButton(label, color, Modifier.weight(1f)) {
                        // The card only reports the key; no server call happens until the screen's
                        // confirmation dialog is accepted.
                        onAction(act)
                    }
                }
            }
        }
    }
}

/**
 * Draws a tinted button: the fill is the given color at 12% opacity and the label uses the full
 * color. Clip comes before background and clickable so both the fill and the touch ripple follow
 * the rounded corners. Padding comes last so the 9dp vertical space is part of the clickable area.
 */
@Composable
private fun ActionButton(text: String, color: Color, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.12f))
            .clickable(onClick = onClick)
            .padding(vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * 二次确认弹窗：审批通过、驳回、完成等关键操作前确认。
 * danger=true 时用 danger 色确认按钮（驳回动作不可撤销），false 用 primary。
 */
@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    danger: Boolean = false,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside or pressing back calls onDismiss, the same as the cancel button. onConfirm
    // does not close the dialog by itself, so callers clear their own confirmation state inside
    // it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(
                    confirmText,
                    color = if (danger) HBColor.danger else HBColor.primary,
                    fontWeight = FontWeight.SemiBold
                )
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text(title, color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(message, color = HBColor.textSub, fontSize = 13.sp) },
        containerColor = Color.White
    )
}

/**
 * 确认收款弹窗：填写实收金额，留空=一次收清待收款（totalAmount - paidAmount）。
 */
@Composable
private fun ApprovePaymentDialog(
    order: RestockOrder,
    onConfirm: (Double?) -> Unit,
    onDismiss: () -> Unit
) {
    // The field text is kept as a raw string and handed, together with onConfirm, to
    // ApprovePaymentDialogConfirm, which builds the confirm button's click handler.
    val amountStr = remember { mutableStateOf("") }
    // The outstanding amount for the hint is floored at zero, so an overpaid order shows ¥0.00.
    // For example, total 250.5 and paid 100 gives "待收款 ¥150.50".
    val remaining = (order.totalAmount - order.paidAmount).coerceAtLeast(0.0)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = ApprovePaymentDialogConfirm(onConfirm, amountStr)) {
                Text("确认收款", color = HBColor.success, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text("确认收款", color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text(
                    "待收款 ¥" + "%.2f".format(remaining) + ",留空表示一次收全部。",
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(12.dp))
                // The Decimal keyboard type only shapes the on-screen keys and does not filter
                // input, so pasted or hardware-typed text can still reach amountStr.
                OutlinedTextField(
                    value = amountStr.value,
                    onValueChange = { amountStr.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("实收金额") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
            }
        },
        containerColor = Color.White
    )
}

/**
 * 发货弹窗：填写物流信息（快递公司 + 运单号，可选）。留空也可点发货。
 */
@Composable
private fun ShipDialog(
    order: RestockOrder,
    onConfirm: (company: String, no: String) -> Unit,
    onDismiss: () -> Unit
) {
    // 默认预填已有物流信息（若有）
    val companyStr = remember { mutableStateOf(order.logisticsCompany ?: "") }
    // remember has no key, so the prefill is read once when the dialog enters composition. Because
    // the screen removes the dialog when confirmTarget is cleared, reopening it prefills again
    // from the order.
    val noStr = remember { mutableStateOf(order.logisticsNo ?: "") }
    // Both fields may be left empty; the raw strings go to onConfirm, and shipOrder decides which
    // of them to send.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onConfirm(companyStr.value, noStr.value)
            }) {
                Text("🚚 发货", color = HBColor.primary, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text("发货", color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text(
                    "填写物流信息后确认发货(可留空)。",
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = companyStr.value,
                    onValueChange = { companyStr.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("快递公司") },
                    singleLine = true
                )
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = noStr.value,
                    onValueChange = { noStr.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("运单号") },
                    singleLine = true
                )
            }
        },
        containerColor = Color.White
    )
}

/**
 * Declared at file level, so it is shared by every RestockScreen instance and outlives any single
 * composition. It only tracks the most recent load so that the next load can cancel it.
 */
private var restocksJob: Job? = null

private fun loadRestocks(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>
) {
    // Cancelling first means that when a filter change and an action's reload overlap, only the
    // latest request can write the list.
    restocksJob?.cancel()
    // Launched in the caller's scope, so the LaunchedEffect's own restart on a filter change does
    // not stop it; the cancel above does that instead.
    restocksJob = scope.launch {
        loading.value = true
        // runCatching also catches the CancellationException raised when this job is cancelled
        // mid-request. ensureActive afterwards rethrows it, so a stale coroutine ends before
        // touching list or loading; the replacing job sets loading itself.
        runCatching {
            // The "all" key is sent as a null status, and every other key is passed through
            // unchanged. Cancelled orders have no chip of their own, so they appear only under
            // "all".
            val st = if (statusFilter.value == "all") null else statusFilter.value
            // Only data is read and the response code is not checked here; a null data becomes an
            // empty list in onSuccess.
            NetworkModule.restockApi.list(status = st).data
        }.also { ensureActive() }.onSuccess { list.value = it ?: emptyList() }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        // Runs after both success and failure, so a failed load ends with the previous list shown
        // again.
        loading.value = false
    }
}

/**
 * 审批通过（fulfill）：审批补货订单并从总仓扣减库存。
 * 成功后显示"已审批通过,总仓库存已扣减"提示，刷新列表。
 */
private fun fulfillOrder(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>,
    order: RestockOrder
) {
    // Each action follows the same pattern. It calls one endpoint, treats only a non-null response
    // with code 0 as success, shows a toast and then reloads through loadRestocks.
    scope.launch {
        // 请求体传空 map
        val resp = runCatching {
            // runCatching with getOrNull turns any thrown error, such as a network failure, into a
            // null response, which leads to the fallback message below.
            NetworkModule.restockApi.fulfill(order.id, emptyMap())
        }.getOrNull()
        if (resp != null && resp.code == 0) {
            // The list is refreshed only on success, so a refused approval leaves every card as it
            // was.
            Toast.makeText(ctx, "已审批通过,总仓库存已扣减", Toast.LENGTH_SHORT).show()
            // 重新拉一次列表
            loadRestocks(scope, ctx, loading, statusFilter, list)
        } else {
            // A non-zero code shows the server's msg when it is present; a null msg or a thrown
            // error shows the fixed retry text.
            val msg = resp?.msg ?: "审批失败,请重试"
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * 驳回补货单：调 cancel 接口。
 * 成功后显示"已驳回"提示，刷新列表。
 */
private fun rejectOrder(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>,
    order: RestockOrder
) {
    scope.launch {
        // Rejecting goes through the cancel endpoint with only the order id and no body.
        val resp = runCatching { NetworkModule.restockApi.cancel(order.id) }.getOrNull()
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "已驳回该补货单", Toast.LENGTH_SHORT).show()
            // The reload uses the filter that is current when the response arrives, not the filter
            // in effect when the dialog was opened.
            loadRestocks(scope, ctx, loading, statusFilter, list)
        } else {
            // Same fallback rule as the other actions: server msg first, then the fixed text.
            Toast.makeText(ctx, resp?.msg ?: "驳回失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * 确认收款：amount 留空表示一次收全部待收。
 * 成功后显示"收款已确认"提示，刷新列表。
 */
private fun approvePaymentOrder(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>,
    order: RestockOrder,
    amount: Double?
) {
    scope.launch {
        // amount 为 null 表示一次收全部（body 为空），否则传实收金额
        val body: Map<String, Any> = if (amount != null) mapOf("amount" to amount) else emptyMap()
        // An empty body stands for collecting the whole outstanding amount. Otherwise the amount
        // is sent under the "amount" key, e.g. 50.0 sends {"amount": 50.0}.
        val resp = runCatching {
            NetworkModule.restockApi.approvePayment(order.id, body)
        }.getOrNull()
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "收款已确认", Toast.LENGTH_SHORT).show()
            // 重新拉一次列表
            loadRestocks(scope, ctx, loading, statusFilter, list)
        } else {
            val msg = resp?.msg ?: "确认收款失败,请重试"
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * 发货（ship）：填写物流信息后确认发货。
 * 成功后显示"已发货"提示，刷新列表。
 */
private fun shipOrder(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>,
    order: RestockOrder,
    company: String,
    no: String
) {
    scope.launch {
        // 物流信息可选，空白不传
        val body = buildMap {
            // isNotBlank skips whitespace-only input, and trim strips the edges. For example, "
            // abc " is sent as "abc" and "   " is omitted. With both fields empty, the body is an
            // empty map.
            if (company.isNotBlank()) put("logisticsCompany", company.trim())
            if (no.isNotBlank()) put("logisticsNo", no.trim())
        }
        val resp = runCatching {
            NetworkModule.restockApi.ship(order.id, body)
        }.getOrNull()
        // Success requires code 0 even when the body was empty, so a server that demands logistics
        // data shows its msg here.
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "已发货", Toast.LENGTH_SHORT).show()
            // 重新拉一次列表
            loadRestocks(scope, ctx, loading, statusFilter, list)
        } else {
            val msg = resp?.msg ?: "发货失败,请重试"
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * 完成（done）：将已发货的补货单标记为完成。
 * 成功后显示"补货单已完成"提示，刷新列表。
 */
private fun doneOrder(
    scope: CoroutineScope, ctx: Context,
    loading: MutableState<Boolean>,
    statusFilter: MutableState<String>,
    list: MutableState<List<RestockOrder>>,
    order: RestockOrder
) {
    scope.launch {
        // Completion sends only the order id, with no body.
        val resp = runCatching { NetworkModule.restockApi.done(order.id) }.getOrNull()
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "补货单已完成", Toast.LENGTH_SHORT).show()
            // Reloading after completion refreshes the list under the current filter, through the
            // same cancellable load path.
            loadRestocks(scope, ctx, loading, statusFilter, list)
        } else {
            // The fallback text here is generic, unlike the action-specific texts in the other
            // functions.
            Toast.makeText(ctx, resp?.msg ?: "操作失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
