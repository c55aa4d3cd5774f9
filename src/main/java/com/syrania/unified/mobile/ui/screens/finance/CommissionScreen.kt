/*
 * Shows a commission list fetched from NetworkModule.commissionApi, with three summary totals,
 * status filter chips and an unfreeze button on pending records. CommissionScreen owns all state
 * and passes it into load and unfreeze as callbacks. load reports through onDone(loading, list),
 * where a null list keeps the current one. unfreeze marks the record busy, calls the API and then
 * reruns load with the same callbacks. When a filter other than "all" is active, a second
 * unfiltered fetch fills allCommissions so the totals still cover every record.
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.syrania.unified.mobile.data.model.Commission
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 业务员提成列表:顶部冻结中/可提现/已发放三色汇总盒,按状态筛选,
 * pending 冻结中的记录可解冻转为可提现。
 */
@Composable
fun CommissionScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    // commissions holds the list for the current filter; allCommissions is written only while the
    // filter is not "all" and is read only in that case.
    var commissions by remember { mutableStateOf<List<Commission>>(emptyList()) }
    var allCommissions by remember { mutableStateOf<List<Commission>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var statusFilter by remember { mutableStateOf("all") }
    var busyId by remember { mutableStateOf<Long?>(null) }

    // Restarts whenever the filter changes, which cancels the previous fetch coroutine. The filter
    // is passed as a lambda so load reads its value when the request runs.
    LaunchedEffect(statusFilter) {
        load(this, ctx, { statusFilter }) { l, c -> if (c != null) commissions = c; loading = l }
    }

    // Also keyed on commissions, so every replacement of the filtered list, including the reload
    // after an unfreeze, triggers a fresh unfiltered fetch for the totals. Its loading flag is
    // ignored so the spinner depends only on the main fetch.
    LaunchedEffect(statusFilter, commissions) {
        if (statusFilter != "all") load(this, ctx, { "all" }) { _, c -> if (c != null) allCommissions = c }
    }

    val sumSource = if (statusFilter == "all") commissions else allCommissions
    val pendingSum = sumSource.filter { it.status == "pending" }.sumOf { it.amount }
    val availSum = sumSource.filter { it.status == "available" }.sumOf { it.amount }
    // The paid total counts both "paid" and "settled", while the "paid" chip sends only "paid" to
    // the server.
    val paidSum = sumSource.filter { it.status == "paid" || it.status == "settled" }.sumOf { it.amount }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("业务员提成", onBack)

        // 三色汇总盒
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // "%.0f" drops the cents, for example pending amounts 120.4 and 30 give 150.4 and show
            // "¥150".
            SummaryBoxCom("冻结中", "¥${"%.0f".format(pendingSum)}", HBColor.warning, Modifier.weight(1f))
            SummaryBoxCom("可提现", "¥${"%.0f".format(availSum)}", HBColor.success, Modifier.weight(1f))
            SummaryBoxCom("已发放", "¥${"%.0f".format(paidSum)}", HBColor.primary, Modifier.weight(1f))
        }

        // 状态筛选
        val statuses = listOf(
            "all" to "全部", "pending" to "冻结中", "available" to "可提现",
            "withdrawing" to "提现中", "paid" to "已发放"
        )
        // Selecting a chip changes statusFilter, which restarts both effects above.
        HBFilterChips(statuses, statusFilter) { statusFilter = it }

        when {
            // loading is checked first, so the spinner replaces both the list and the empty state
            // while a fetch runs.
            loading -> HBLoadingRow()
            commissions.isEmpty() -> HBEmptyState("暂无提成记录")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                // Only the card whose id equals busyId shows the busy state; busyId tracks a
                // single record. unfreeze gets the same onDone as the main load, so its reload
                // replaces commissions.
                items(commissions) { cm ->
                    CommissionCard(cm, busy = busyId == cm.id, onUnfreeze = {
                        unfreeze(scope, ctx, cm.id,
                            { id -> busyId = id },
                            { statusFilter }
                        ) { l, c -> if (c != null) commissions = c; loading = l }
                    })
                }
            }
        }
    }
}

// 状态中文
private fun comStatus(s: String?): Pair<String, Color> = when (s) {
    "pending" -> "冻结中" to HBColor.warning
    "available" -> "可提现" to HBColor.success
    "withdrawing" -> "提现中" to HBColor.primary
    "paid" -> "已发放" to HBColor.success
    "settled" -> "已结算" to HBColor.textSub
    "rejected" -> "已驳回" to HBColor.danger
    else -> (s ?: "未知") to HBColor.textSub
}

// 角色中文
private fun comRole(r: String?) = when (r) {
    // A null or empty role shows a dash; unknown roles are shown as their raw string.
    null, "" -> "—"
    "agent" -> "代理商"
    "sales" -> "业务员"
    "regional_agent" -> "区域代理"
    "partner" -> "合作商"
    else -> r
}

// type 中文
private fun comType(t: String?) = when (t) {
    // A null or empty type falls back to the generic label; unknown types are shown raw.
    null, "" -> "佣金"
    "sale" -> "销售"
    "region" -> "区域"
    "promote" -> "推广"
    "sub" -> "下级"
    "repurchase" -> "复购"
    "adjust" -> "调整"
    else -> t
}

/**
 * amt arrives already formatted, so this box only lays it out above the label.
 */
@Composable
private fun SummaryBoxCom(label: String, amt: String, color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(amt, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

@Composable
private fun CommissionCard(cm: Commission, busy: Boolean, onUnfreeze: () -> Unit) {
    // An unrecognised status shows its raw text in the neutral colour, and a null status shows the
    // unknown label.
    val (label, color) = comStatus(cm.status)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${comRole(cm.userRole)} · ${comType(cm.type)}",
                color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            HBStatusPill(label, color)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "¥${"%.2f".format(cm.amount)}",
                color = HBColor.urgent, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // 订单单号落灰字
            if (!cm.orderNo.isNullOrBlank()) Text("订单 ${cm.orderNo}", color = HBColor.textLight, fontSize = 10.sp)
            else if (cm.orderId != null) Text("订单 #${cm.orderId}", color = HBColor.textLight, fontSize = 10.sp)
        }
        // 公式落灰字
        if (cm.rate != null && cm.baseAmount != null) {
            // rate is treated as a fraction and multiplied by 100, for example base 200 and rate
            // 0.05 give "基数 ¥200.00 × 5.00%". The line appears only when both values are present.
            Text(
                "基数 ¥${"%.2f".format(cm.baseAmount)} × ${"%.2f".format(cm.rate * 100)}%",
                color = HBColor.textLight, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp)
            )
        }
        val sub = buildList {
            // take(10) keeps the first ten characters of each timestamp string. The freeze date is
            // added only for pending records.
            if (!cm.freezeUntil.isNullOrBlank() && cm.status == "pending") add("冻结至 ${cm.freezeUntil.take(10)}")
            if (!cm.createTime.isNullOrBlank()) add(cm.createTime.take(10))
        }.joinToString(" · ")
        // When both parts are missing, the joined string is empty and no line is drawn.
        if (sub.isNotBlank()) Text(
            sub, color = HBColor.textLight, fontSize = 10.sp,
            modifier = Modifier.padding(top = 2.dp)
        )

        // 解冻(仅 pending)
        if (cm.status == "pending") {
            Spacer(Modifier.height(10.dp))
            // The button exists only for pending records. Its click is disabled while this record
            // is busy, so a second tap cannot send another request.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(7.dp))
                    .background(HBColor.primary)
                    .clickable(enabled = !busy) { onUnfreeze() }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    if (busy) "解冻中…" else "解冻(转可提现)",
                    color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

// onDone 的列表为 null 时保留当前列表,只更新加载状态
private fun load(
    scope: CoroutineScope, ctx: Context, statusFilter: () -> String,
    onDone: (Boolean, List<Commission>?) -> Unit
) {
    scope.launch {
        // Sets loading to true and passes a null list, which keeps the list already shown under
        // the spinner.
        onDone(true, null)
        val r = runCatching {
            val filter = statusFilter()
            // The "all" filter is sent as a null status, meaning no server-side filtering.
            val resp = NetworkModule.commissionApi.list(status = if (filter == "all") null else statusFilter())
            // A non-zero code becomes an exception carrying the server message, which runCatching
            // captures. Null data with code 0 becomes an empty list.
            if (resp.code == 0) resp.data ?: emptyList() else throw IllegalStateException(resp.msg ?: "加载失败")
        }
        // runCatching also captures cancellation. This check stops a coroutine cancelled by a
        // filter change from writing a stale result or toasting.
        ensureActive()
        r.onSuccess { onDone(false, it) }
        r.onFailure {
            // On failure the error is toasted and loading ends, while the current list stays
            // unchanged.
            Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show()
            onDone(false, null)
        }
    }
}

private fun unfreeze(
    scope: CoroutineScope, ctx: Context, id: Long,
    setBusy: (Long?) -> Unit, statusFilter: () -> String,
    onDone: (Boolean, List<Commission>?) -> Unit
) {
    scope.launch {
        // Any exception from the API call becomes a null response through getOrNull, so a failure
        // only produces the toast below.
        setBusy(id)
        val resp = runCatching { NetworkModule.commissionApi.unfreeze(id) }.getOrNull()
        // Busy is cleared before the result is checked, so the button re-enables on success and on
        // failure alike.
        setBusy(null)
        if (resp?.code == 0) {
            Toast.makeText(ctx, "已解冻,转为可提现", Toast.LENGTH_SHORT).show()
            // The reload runs in the screen's remembered scope rather than an effect, and it reads
            // the filter at this moment. It shows the spinner and then replaces the list.
            load(scope, ctx, statusFilter, onDone)
        } else Toast.makeText(ctx, resp?.msg ?: "解冻失败,请重试", Toast.LENGTH_SHORT).show()
    }
}
