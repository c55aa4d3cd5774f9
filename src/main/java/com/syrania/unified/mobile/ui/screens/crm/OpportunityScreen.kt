package com.syrania.unified.mobile.ui.screens.crm

import com.syrania.unified.mobile.ui.screens.erp.HBSolidButton
import com.syrania.unified.mobile.ui.screens.erp.HBFormField
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import com.syrania.unified.mobile.data.model.Opportunity
import com.syrania.unified.mobile.data.model.Quote
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusMap
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

private val OPP_STAGES = listOf("lead", "qualified", "proposal", "negotiation", "won", "lost")

/** 商机报价：商机按阶段筛选、新建、推进阶段、删除；报价列表 */
@Composable
fun OpportunityScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val tab = remember { mutableStateOf(0) }
    val opps = remember { mutableStateOf<List<Opportunity>>(emptyList()) }
    val quotes = remember { mutableStateOf<List<Quote>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val stageFilter = remember { mutableStateOf("all") }
    val showCreate = remember { mutableStateOf(false) }
    val stageTarget = remember { mutableStateOf<Opportunity?>(null) }
    val deleteTarget = remember { mutableStateOf<Opportunity?>(null) }
    val submitting = remember { mutableStateOf(false) }

    LaunchedEffect(tab.value, stageFilter.value) {
        if (tab.value == 0) loadOpps(scope, ctx, loading, stageFilter, opps)
        else {
            loading.value = true
            runCatching { NetworkModule.crmApi.quotes() }
                .onSuccess { quotes.value = it.data ?: emptyList() }
                .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            loading.value = false
        }
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("商机报价", onBack)
        HBSegmentTab(listOf("商机", "报价"), tab.value, { tab.value = it },
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp))
        if (tab.value == 0) {
            HBFilterChips(listOf("all" to "全部") + OPP_STAGES.map { it to HBStatusMap.opportunity(it).first },
                stageFilter.value) { stageFilter.value = it }
            HBSolidButton("新建商机", HBColor.primary, Modifier.padding(horizontal = 12.dp, vertical = 4.dp).fillMaxWidth()) {
                showCreate.value = true
            }
        }
        when {
            loading.value -> HBLoadingRow()
            tab.value == 0 && opps.value.isEmpty() -> HBEmptyState("暂无商机")
            tab.value == 1 && quotes.value.isEmpty() -> HBEmptyState("暂无报价")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                if (tab.value == 0) {
                    val list = opps.value
                    items(list.size, key = { list[it].id }) { OpportunityItemContent(list, stageTarget, deleteTarget)(this, it) }
                } else {
                    val list = quotes.value
                    items(list.size, key = { list[it].id }) { QuoteItemContent(list, ctx)(this, it) }
                }
            }
        }
    }

    if (showCreate.value) {
        OppCreateDialog(submitting.value, { if (!submitting.value) showCreate.value = false }) { data ->
            scope.launch {
                submitting.value = true
                val resp = runCatching { NetworkModule.crmApi.saveOpportunity(data) }.getOrNull()
                submitting.value = false
                if (resp?.code == 0) {
                    Toast.makeText(ctx, "商机已创建", Toast.LENGTH_SHORT).show()
                    showCreate.value = false
                    loadOpps(scope, ctx, loading, stageFilter, opps)
                } else {
                    Toast.makeText(ctx, resp?.msg ?: "创建失败,请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    stageTarget.value?.let { o ->
        OppStageDialog(o, submitting.value, { if (!submitting.value) stageTarget.value = null }) { stage, reason ->
            scope.launch {
                submitting.value = true
                val resp = runCatching {
                    NetworkModule.crmApi.changeStage(o.id, mapOf("stage" to stage, "reason" to reason.ifBlank { null }))
                }.getOrNull()
                submitting.value = false
                if (resp?.code == 0) {
                    Toast.makeText(ctx, "阶段已更新", Toast.LENGTH_SHORT).show()
                    stageTarget.value = null
                    loadOpps(scope, ctx, loading, stageFilter, opps)
                } else {
                    Toast.makeText(ctx, resp?.msg ?: "更新失败,请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    deleteTarget.value?.let { o ->
        AlertDialog(
            onDismissRequest = { if (!submitting.value) deleteTarget.value = null },
            title = { Text("删除商机 · ${o.customerName ?: "#${o.id}"}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
            text = { Text("删除后不可恢复,确认删除?", fontSize = 12.sp) },
            confirmButton = {
                TextButton(
                    onClick = OpportunityConfirmDelete(o, scope, submitting, ctx, deleteTarget, loading, stageFilter, opps),
                    enabled = !submitting.value
                ) { Text(if (submitting.value) "删除中…" else "删除", color = HBColor.danger) }
            },
            dismissButton = {
                TextButton(onClick = OpportunityDismissDelete(deleteTarget), enabled = !submitting.value) { Text("取消") }
            }
        )
    }
}

private var oppsJob: Job? = null

private fun loadOpps(
    scope: CoroutineScope, ctx: Context, loading: MutableState<Boolean>,
    stageFilter: MutableState<String>, opps: MutableState<List<Opportunity>>,
) {
    oppsJob?.cancel()
    oppsJob = scope.launch {
        loading.value = true
        runCatching { NetworkModule.crmApi.opportunities(stage = stageFilter.value.takeIf { it != "all" }) }
            .also { ensureActive() }
            .onSuccess { opps.value = it.data ?: emptyList() }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        loading.value = false
    }
}

internal fun deleteOpp(
    scope: CoroutineScope, submitting: MutableState<Boolean>, ctx: Context, deleteTarget: MutableState<Opportunity?>,
    loading: MutableState<Boolean>, stageFilter: MutableState<String>, opps: MutableState<List<Opportunity>>, id: Long,
) {
    scope.launch {
        submitting.value = true
        val resp = runCatching { NetworkModule.crmApi.deleteOpportunity(id) }.getOrNull()
        submitting.value = false
        if (resp?.code == 0) {
            Toast.makeText(ctx, "已删除", Toast.LENGTH_SHORT).show()
            deleteTarget.value = null
            loadOpps(scope, ctx, loading, stageFilter, opps)
        } else {
            Toast.makeText(ctx, resp?.msg ?: "删除失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

@Composable
private fun OppCreateDialog(submitting: Boolean, onDismiss: () -> Unit, onConfirm: (Map<String, Any>) -> Unit) {
    val customerName = remember { mutableStateOf("") }
    val contact = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val amountText = remember { mutableStateOf("") }
    val expectedCloseDate = remember { mutableStateOf("") }
    val stage = remember { mutableStateOf("lead") }
    val source = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("新建商机", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                HBFormField(customerName, "客户名称", OppCreateDialogCustomerNameChange(customerName))
                HBFormField(contact, "联系人", OppCreateDialogContactChange(contact))
                HBFormField(phone, "联系电话", OppCreateDialogPhoneChange(phone), KeyboardType.Phone)
                HBFormField(amountText, "预计金额", OppCreateDialogAmountChange(amountText), KeyboardType.Decimal)
                HBFormField(expectedCloseDate, "预计成交日期 (yyyy-MM-dd)", OppCreateDialogExpectedCloseDateChange(expectedCloseDate))
                StageChips(stage.value, !submitting, OppCreateDialogStageChange(stage))
                HBFormField(source, "来源", OppCreateDialogSourceChange(source))
                HBFormField(notes, "备注", OppCreateDialogNotesChange(notes))
            }
        },
        confirmButton = {
            TextButton(
                onClick = OppCreateDialogConfirm(onConfirm, amountText.value.toDoubleOrNull(), customerName, contact, phone,
                    expectedCloseDate, stage, source, notes),
                enabled = !submitting
            ) { Text(if (submitting) "提交中…" else "创建") }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting) { Text("取消") } }
    )
}

@Composable
private fun OppStageDialog(opp: Opportunity, submitting: Boolean, onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    val stage = remember { mutableStateOf(opp.stage ?: "lead") }
    val reason = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("推进阶段 · ${opp.customerName ?: "#${opp.id}"}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    OPP_STAGES.forEach { s -> StageChip(s, stage.value == s, !submitting, OppStageDialogStageSelect(s, stage)) }
                }
                Spacer(Modifier.height(6.dp))
                HBFormField(reason, "变更说明", OppStageDialogReasonChange(reason))
            }
        },
        confirmButton = {
            TextButton(onClick = OppStageDialogConfirm(onConfirm, stage, reason), enabled = !submitting) {
                Text(if (submitting) "提交中…" else "确定")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting) { Text("取消") } }
    )
}

@Composable
private fun StageChips(selected: String, enabled: Boolean, onSelect: (String) -> Unit) {
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(bottom = 6.dp)) {
        OPP_STAGES.forEach { s -> StageChip(s, selected == s, enabled) { onSelect(s) } }
    }
}

@Composable
private fun StageChip(stage: String, sel: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.padding(end = 6.dp).clip(RoundedCornerShape(12.dp))
            .background(if (sel) HBColor.primary.copy(alpha = 0.12f) else HBColor.cardSoft)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) { Text(HBStatusMap.opportunity(stage).first, fontSize = 11.sp, color = if (sel) HBColor.primary else HBColor.textSub) }
}

@Composable
internal fun OppCard(opp: Opportunity, onStageClick: () -> Unit, onDelete: () -> Unit) {
    val (label, color) = HBStatusMap.opportunity(opp.stage)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(Color.White).padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(opp.customerName ?: "商机#${opp.id}", Modifier.weight(1f), color = HBColor.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            HBStatusPill(label, color)
        }
        Text(listOfNotNull(opp.contact, opp.phone, opp.source, opp.ownerName).joinToString(" · "),
            fontSize = 10.sp, color = HBColor.textLight)
        Spacer(Modifier.height(8.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Text("预计金额", fontSize = 10.sp, color = HBColor.textLight)
                Text("¥${"%.2f".format(opp.estimatedAmount)}", fontSize = 13.sp, color = HBColor.success,
                    fontWeight = FontWeight.SemiBold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text("预计成交", fontSize = 10.sp, color = HBColor.textLight)
                Text(opp.expectedCloseDate ?: "-", fontSize = 13.sp, color = HBColor.text)
            }
        }
        opp.notes?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 11.sp, color = HBColor.textSub) }
        Spacer(Modifier.height(10.dp))
        Row {
            HBSolidButton("推进阶段", HBColor.primary, Modifier.weight(1f), onStageClick)
            Spacer(Modifier.width(8.dp))
            HBSolidButton("删除", HBColor.danger, Modifier.weight(1f), onDelete)
        }
    }
}

@Composable
internal fun QuoteCard(quote: Quote, onClick: () -> Unit) {
    val (label, color) = HBStatusMap.quote(quote.status)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp))
            .background(Color.White).clickable(onClick = onClick).padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(quote.quoteNo ?: "报价#${quote.id}", Modifier.weight(1f), color = HBColor.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            HBStatusPill(label, color)
        }
        Text(listOfNotNull(quote.customerName, quote.ownerName).joinToString(" · "), fontSize = 10.sp, color = HBColor.textLight)
        Spacer(Modifier.height(6.dp))
        Row {
            Text("¥${"%.2f".format(quote.totalAmount)}", Modifier.weight(1f), fontSize = 13.sp, color = HBColor.success,
                fontWeight = FontWeight.SemiBold)
            Text("有效期至 ${quote.validUntil ?: "-"}", fontSize = 11.sp, color = HBColor.textSub)
        }
    }
}
