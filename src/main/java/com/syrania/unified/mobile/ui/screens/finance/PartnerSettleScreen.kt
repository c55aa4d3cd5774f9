/*
 * Shows a partner list with commission and deposit totals, and lets the user change a partner's
 * settlement method or top up or refund its deposit through two dialogs. The screen composable
 * loads partners once on entry through a local reload(), then rebuilds the totals and cards from
 * that list on each recomposition. Each card's buttons only store the chosen partner in
 * methodTarget or depositTarget, and a non-null target makes its dialog appear. A successful save
 * clears the target and calls reload() again. Both dialogs share one saving flag, which locks
 * their inputs and buttons while a request is in flight.
 */
package com.syrania.unified.mobile.ui.screens.finance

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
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
import com.syrania.unified.mobile.data.model.Partner
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

/**
 * 合作商结算
 *
 * 列表展示合作商卡片,每张显示:
 *  - 名称 + 姓名 + 电话 + 合作等级
 *  - 授权状态徽标(valid/expired/expiring)
 *  - 结算方式(monthly/weekly/quarterly/manual)+ 保证金金额 + 累计佣金
 *  - 操作入口:设置结算方式 / 调整保证金
 *
 * 调用接口:
 *  - setSettlement { method }
 *  - adjustDeposit { amount, op: topup|refund }
 */

private val SETTLE_METHODS = listOf(
    "monthly" to "按月",
    "weekly" to "按周",
    "quarterly" to "按季",
    "manual" to "手动"
)

/**
 * Looks the key up in SETTLE_METHODS to get its Chinese label; null or blank gives "未设置", and a
 * key not in the table is shown as it is, so "biweekly" would appear as "biweekly".
 */
private fun settleMethodLabel(m: String?): String =
    SETTLE_METHODS.firstOrNull { it.first == m }?.second
        ?: (if (m.isNullOrBlank()) "未设置" else m)

/**
 * Maps an authorization status to its badge text and colour; any other value, including null
 * (shown as "—"), falls back to the muted textSub colour.
 */
private fun authStatusPill(s: String?): Pair<String, androidx.compose.ui.graphics.Color> =
    when (s) {
        "valid" -> "授权有效" to HBColor.success
        "expired" -> "已过期" to HBColor.danger
        "expiring" -> "即将到期" to HBColor.warning
        else -> (s ?: "—") to HBColor.textSub
    }

@Composable
fun PartnerSettleScreen(onBack: () -> Unit) {
    // The context is captured here for the Toast calls, which run inside coroutines where
    // composition locals cannot be read.
    val ctx = LocalContext.current
    // Tied to this composable, so a load or save still running is cancelled if the screen leaves
    // composition.
    val scope = rememberCoroutineScope()

    // Holds the last list that loaded without error; a failed reload leaves the previous list in
    // place.
    val items = remember { mutableStateOf<List<Partner>>(emptyList()) }
    // Starts true so the first frame shows the loading row and not the empty state.
    val loading = remember { mutableStateOf(true) }

    // settle method dialog target
    val methodTarget = remember { mutableStateOf<Partner?>(null) }
    // deposit dialog target
    val depositTarget = remember { mutableStateOf<Partner?>(null) }
    // Shared by both dialogs; while true it disables their controls and makes outside taps and
    // back presses leave the dialog open.
    val saving = remember { mutableStateOf(false) }

    // Declared inside the composable so the dialogs' success paths can call it; each call starts a
    // new coroutine, and nothing stops two loads from overlapping.
    fun reload() {
        scope.launch {
            loading.value = true
            try {
                // The resulting list is written to state only when the response code is 0.
                val resp = NetworkModule.partnerSettleApi.list()
                // A non-zero code is turned into an exception so it reaches the same catch and
                // toast as a network error, using the server msg when one is given.
                if (resp.code != 0) throw IllegalStateException(resp.msg ?: "加载失败")
                // A successful response with null data counts as an empty list, which shows the
                // empty state.
                items.value = resp.data ?: emptyList()
            } catch (e: Throwable) {
                // Any Throwable is caught here, so a failed load never crashes the screen; only
                // the message is shown.
                Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success and failure alike, so the spinner cannot get stuck.
                loading.value = false
            }
        }
    }
    // Keyed on Unit, so the automatic load runs once when the screen enters composition; later
    // loads come only from saves.
    LaunchedEffect(Unit) { reload() }

    // Both totals are summed from the current list on each recomposition, so they follow every
    // reload without separate state.
    val totalCommission = items.value.sumOf { it.commissionAmount }
    val totalDeposit = items.value.sumOf { it.deposit }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar(title = "合作商结算", onBack = onBack)

        // ── Summary 3-stat ──────────────────────────────────────
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            SummaryBoxFr("合作商", "${items.value.size}", HBColor.primary, Modifier.weight(1f))
            // "%.0f" rounds to whole yuan, so a total of 1999.6 shows as "¥2000"; the two money
            // boxes get weight 1.4 against 1 for the count box.
            SummaryBoxFr("累计佣金", "¥%.0f".format(totalCommission), HBColor.urgent, Modifier.weight(1.4f))
            SummaryBoxFr("保证金合计", "¥%.0f".format(totalDeposit), HBColor.success, Modifier.weight(1.4f))
        }

        when {
            // Loading is checked first, so during a reload the existing list is replaced by the
            // loading row until the request ends.
            loading.value -> HBLoadingRow()
            items.value.isEmpty() -> HBEmptyState(title = "暂无合作商")
            else -> {
                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp)
                ) {
                    // Each card's callbacks capture its own partner p and only set a dialog
                    // target; no request is made here.
                    items(items.value) { p ->
                        PartnerSettleCard(
                            p = p,
                            onSetMethod = { methodTarget.value = p },
                            onDeposit = { depositTarget.value = p }
                        )
                    }
                }
            }
        }
    }

    // ── Set settlement-method dialog ───────────────────────────
    methodTarget.value?.let { tgt ->
        val selected = remember(tgt.id) { mutableStateOf(tgt.settlementMethod ?: "monthly") }
        // The radio selection is remembered per partner id, so opening the dialog for another
        // partner starts from that partner's saved method, or "monthly" when it has none.
        AlertDialog(
            onDismissRequest = { if (!saving.value) methodTarget.value = null },
            title = {
                Text(
                    text = "结算方式 · ${tgt.companyName ?: tgt.realName ?: "合作商#${tgt.id}"}",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            },
            text = {
                Column {
                    // The radio rows follow the order of SETTLE_METHODS, and the selected value is
                    // always one of its keys.
                    SETTLE_METHODS.forEach { (key, label) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(enabled = !saving.value) { selected.value = key }
                                .padding(horizontal = 4.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The radio button sets the same state as the row's click, so a tap on
                            // either picks the option.
                            RadioButton(
                                selected = selected.value == key,
                                onClick = { selected.value = key },
                                enabled = !saving.value
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(label, color = HBColor.text, fontSize = 14.sp)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = !saving.value,
                    onClick = {
                        scope.launch {
                            // Set before the request so the controls lock while it is pending.
                            saving.value = true
                            // runCatching turns any thrown error into a null response, which goes
                            // to the failure branch below.
                            val resp = runCatching {
                                NetworkModule.partnerSettleApi.setSettlement(
                                    tgt.id, mapOf("method" to selected.value)
                                )
                            }.getOrNull()
                            // Cleared before the result is checked, so the dialog unlocks on both
                            // success and failure.
                            saving.value = false
                            // Only code 0 counts as success; a null response, whether thrown or
                            // missing, shows the generic retry message.
                            if (resp?.code == 0) {
                                Toast.makeText(ctx, "结算方式已更新", Toast.LENGTH_SHORT).show()
                                methodTarget.value = null
                                // The dialog is closed first, then the list is fetched again so
                                // the card shows the new method.
                                reload()
                            } else {
                                Toast.makeText(ctx, resp?.msg ?: "更新失败,请重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                ) { Text("确定") }
            },
            dismissButton = {
                TextButton(
                    enabled = !saving.value,
                    onClick = { methodTarget.value = null }
                ) { Text("取消") }
            }
        )
    }

    // ── Deposit adjust dialog ──────────────────────────────────
    depositTarget.value?.let { tgt ->
        val op = remember(tgt.id) { mutableStateOf("topup") }
        // The op choice ("topup" by default) and the typed amount are remembered per partner id,
        // so opening the dialog for another partner clears them.
        val amountStr = remember(tgt.id) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { if (!saving.value) depositTarget.value = null },
            title = {
                Text(
                    text = "保证金 · ${tgt.companyName ?: tgt.realName ?: "合作商#${tgt.id}"}",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            },
            text = {
                Column {
                    // Shows the deposit from the partner object captured when the dialog opened,
                    // which is also the limit used for refunds below.
                    Text(
                        text = "当前保证金 ¥%.2f".format(tgt.deposit),
                        color = HBColor.textLight, fontSize = 12.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    // op toggle: topup | refund
                    Row {
                        // The two keys here are the op values sent to adjustDeposit.
                        listOf("topup" to "充值", "refund" to "退还").forEach { (key, label) ->
                            val sel = op.value == key
                            // The selected option gets a light primary tint; clicks are ignored
                            // while saving.
                            Box(
                                Modifier
                                    .padding(end = 6.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                        if (sel) HBColor.primary.copy(alpha = 0.12f)
                                        else HBColor.cardSoft
                                    )
                                    .clickable(enabled = !saving.value) { op.value = key }
                                    .padding(horizontal = 14.dp, vertical = 6.dp)
                            ) {
                                Text(
                                    text = label,
                                    color = if (sel) HBColor.primary else HBColor.textSub,
                                    fontSize = 12.sp,
                                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // The Decimal keyboard type only changes which keys are offered; the confirm
                    // handler still parses the text and checks it.
                    OutlinedTextField(
                        value = amountStr.value,
                        onValueChange = PartnerSettleAmountFilter(amountStr),
                        placeholder = { Text("金额 (正数)") },
                        prefix = { Text("¥") },
                        enabled = !saving.value,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            },
            confirmButton = {
                TextButton(
                    enabled = !saving.value,
                    onClick = {
                        val amt = amountStr.value.toDoubleOrNull()
                        if (amt == null || amt <= 0.0) {
                            // Text that fails to parse, zero, or a negative number is rejected
                            // before any request is made.
                            Toast.makeText(ctx, "请输入有效金额", Toast.LENGTH_SHORT).show()
                            // return@TextButton leaves only this onClick lambda, so the dialog
                            // stays open with its input kept.
                            return@TextButton
                        }
                        // 退还不能超过当前保证金
                        if (op.value == "refund" && amt > tgt.deposit + 0.001) {
                            // The 0.001 margin absorbs floating-point error: with a deposit of
                            // 500, a refund of 500.0005 passes and 500.01 is rejected. Top-ups
                            // have no upper limit.
                            Toast.makeText(ctx, "退还不能超过当前保证金", Toast.LENGTH_SHORT).show()
                            return@TextButton
                        }
                        scope.launch {
                            // Same lock, unlock and result pattern as the settlement-method save.
                            saving.value = true
                            val resp = runCatching {
                                // The amount goes as a Double in the map next to the op string.
                                NetworkModule.partnerSettleApi.adjustDeposit(
                                    tgt.id, mapOf("amount" to amt, "op" to op.value)
                                )
                            }.getOrNull()
                            saving.value = false
                            // Only code 0 closes the dialog; otherwise the input stays so the user
                            // can try again.
                            if (resp?.code == 0) {
                                // Reads op after the await; the toggle is disabled while saving,
                                // so it still matches what was sent.
                                val verb = if (op.value == "topup") "充值" else "退还"
                                // The verb is put in by string template before format fills in the
                                // amount with two decimals.
                                Toast.makeText(ctx, "保证金已$verb ¥%.2f".format(amt), Toast.LENGTH_SHORT).show()
                                depositTarget.value = null
                                // Fetches the list again so the card's deposit and the summary
                                // total show the change.
                                reload()
                            } else {
                                Toast.makeText(ctx, resp?.msg ?: "操作失败,请重试", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                ) { Text("确定") }
            },
            dismissButton = {
                TextButton(
                    enabled = !saving.value,
                    onClick = { depositTarget.value = null }
                ) { Text("取消") }
            }
        )
    }
}

// Local summary box
@Composable
private fun SummaryBoxFr(
    label: String,
    value: String,
    color: androidx.compose.ui.graphics.Color,
    modifier: Modifier = Modifier
) {
    // The first padding sits outside the clip and background, so it acts as a gap between boxes;
    // the second pads the content inside the white card.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(androidx.compose.ui.graphics.Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // Value above label, with the label muted and smaller.
        Spacer(Modifier.height(2.dp)); Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

@Composable
private fun PartnerSettleCard(
    p: Partner,
    onSetMethod: () -> Unit,
    onDeposit: () -> Unit
) {
    // Worked out once per card so the badge text and colour always come from the same status.
    val (authText, authColor) = authStatusPill(p.authStatus)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Title falls back from company name to real name to "合作商#id"; weight(1f) pushes the
            // badge to the right edge.
            Text(
                p.companyName ?: p.realName ?: "合作商#${p.id}",
                color = HBColor.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            HBStatusPill(authText, authColor)
        }
        // The subtitle appears only when real name or phone is non-blank, so a level alone is
        // never shown; listOfNotNull drops nulls but keeps blank strings, so real name null, phone
        // and level set gives "phone · level".
        if (!p.realName.isNullOrBlank() || !p.phone.isNullOrBlank()) {
            Text(
                listOfNotNull(p.realName, p.phone, p.level).joinToString(" · "),
                color = HBColor.textLight, fontSize = 10.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }

        Spacer(Modifier.height(8.dp))
        Row {
            // Three equal-weight columns; the last is right-aligned so the method label lines up
            // with the card's right edge.
            Column(Modifier.weight(1f)) {
                Text("累计佣金", color = HBColor.textLight, fontSize = 10.sp)
                Text(
                    "¥%.2f".format(p.commissionAmount),
                    color = HBColor.urgent, fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
            }
            Column(Modifier.weight(1f)) {
                Text("保证金", color = HBColor.textLight, fontSize = 10.sp)
                Text(
                    "¥%.2f".format(p.deposit),
                    color = HBColor.success, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("结算方式", color = HBColor.textLight, fontSize = 10.sp)
                Text(
                    settleMethodLabel(p.settlementMethod),
                    color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        Row {
            // Both action boxes only call back to the screen, which opens the matching dialog for
            // this partner.
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(7.dp))
                    .background(HBColor.cardSoft)
                    .clickable(onClick = onSetMethod)
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("设结算方式", color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.width(8.dp))
            // The deposit button gets the filled primary style, and the method button the soft
            // one.
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(7.dp))
                    .background(HBColor.primary)
                    .clickable(onClick = onDeposit)
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("调保证金", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
