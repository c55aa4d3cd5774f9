/*
 * Renders a scrollable page for keeping on-device notes about external ERP and e-commerce sync,
 * plus a checklist of actions to confirm. Four entry cards open a dialog for a new record, and a
 * board lists saved records for editing or deletion. All data comes from ErpIntegrationIssueStore
 * and ErpActionBackendChecklistStore, and each store call's returned list replaces the screen's
 * state, which triggers recomposition. Two nullable states pick the dialog: integrationTarget for
 * a new record and editingIntegration for an existing one, each cleared on save or dismiss. The
 * helpers at the end turn stored type codes, status codes and timestamps into display text.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.ErpActionBackendChecklistItem
import com.syrania.unified.mobile.data.local.ErpActionBackendChecklistStore
import com.syrania.unified.mobile.data.local.ErpIntegrationIssue
import com.syrania.unified.mobile.data.local.ErpIntegrationIssueStore
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ErpIntegrationScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Read from the store only on first composition. After that it changes only through the lists
    // returned by save, delete and clear, so the store is not re-read on recomposition.
    var integrationRows by remember { mutableStateOf(ErpIntegrationIssueStore.list()) }
    var integrationTarget by remember { mutableStateOf<ErpIntegrationTarget?>(null) }
    var editingIntegration by remember { mutableStateOf<ErpIntegrationIssue?>(null) }
    // As with the issue rows, this is read once and then replaced only by the lists that toggle
    // and reset return.
    var actionBackendChecklist by remember { mutableStateOf(ErpActionBackendChecklistStore.list()) }
    // Keyed on the checklist value, so the confirmed count is recalculated only when a toggle or
    // reset produces a different list.
    val actionBackendCheckedCount = remember(actionBackendChecklist) { actionBackendChecklist.count { it.confirmed } }
    // Any status other than "done" counts as pending, including "noted" memos and unknown codes.
    // For example, rows with statuses done, noted and open give a count of 2.
    val pendingIntegrationCount = integrationRows.count { it.status != "done" }
    val configIntegrationCount = integrationRows.count { it.type == "config" }

    Column(Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar("外部系统对接", onBack)
        Text("对接外部 ERP / 电商平台(吉客云 · 旺店通 · 金蝶)的订单、财务同步。与本系统自带进销存无关。",
            Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp, bottom = 4.dp), color = HBColor.textLight, fontSize = 11.sp, lineHeight = 16.sp)
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // Clicking only sets integrationTarget, which opens the new-record dialog further
            // down. The target carries the type code saved with the record, the dialog label, and
            // the prefilled title and detail.
            InfoCard("订单同步", "订单推送 ERP / 物流单号回传", extra = "记录订单未推送、物流单号未回传等异常", onClick = { integrationTarget = ErpIntegrationTarget("order", "订单同步", "订单同步异常", "订单未推送 ERP 或物流单号未回传") })
            InfoCard("财务同步", "应收应付 / 月结对账", extra = "记录财务同步、对账、应收应付差异", onClick = { integrationTarget = ErpIntegrationTarget("finance", "财务同步", "财务同步异常", "应收应付或月结对账存在差异") })
            // The title turns the urgent colour whenever at least one record is pending, and the
            // success colour when none are. The count covers all rows, not just the five the board
            // shows.
            InfoCard("同步异常", "${pendingIntegrationCount} 条待处理异常", if (pendingIntegrationCount > 0) HBColor.urgent else HBColor.success, "本地记录，不代表外部 ERP 连接状态", onClick = { integrationTarget = ErpIntegrationTarget("sync", "同步异常", "ERP 同步异常待排查", "记录单据、错误提示和处理人") })
            // This is the only card that passes a fifth argument, "noted", which the dialog uses
            // as the starting status. The other cards leave it to ErpIntegrationTarget's default.
            InfoCard("对接配置", "吉客云 / 旺店通 / 金蝶 · 备忘 ${configIntegrationCount} 条", extra = "记录对接地址、账号权限、字段映射和切换计划", onClick = { integrationTarget = ErpIntegrationTarget("config", "对接配置", "ERP 对接配置备忘", "记录配置项、字段映射或待确认事项", "noted") })
            // With no records, the whole board is left out, including its clear link.
            if (integrationRows.isNotEmpty()) {
                IntegrationIssueBoard(integrationRows,
                    onEdit = { editingIntegration = it },
                    onDelete = { integrationRows = ErpIntegrationIssueStore.delete(it.id); Toast.makeText(context, "已删除本机对接记录", Toast.LENGTH_SHORT).show() },
                    onClear = { integrationRows = ErpIntegrationIssueStore.clear(); Toast.makeText(context, "已清空本机对接记录", Toast.LENGTH_SHORT).show() })
            }
        }
        Spacer(Modifier.height(16.dp))
        ErpActionBackendChecklistPanel(actionBackendChecklist, actionBackendCheckedCount,
            onToggle = { actionBackendChecklist = ErpActionBackendChecklistStore.toggle(it.id) },
            onReset = { actionBackendChecklist = ErpActionBackendChecklistStore.reset(); Toast.makeText(context, "已重置动作核对清单", Toast.LENGTH_SHORT).show() })
        Spacer(Modifier.height(20.dp))
    }

    // This is declared after the Column so the dialog draws over the page. The new issue takes its
    // type from the target and the three edited values from the dialog, and all other fields are
    // left to ErpIntegrationIssue's defaults.
    integrationTarget?.let { target ->
        ErpIntegrationDialog(target, null, { integrationTarget = null }) { title, detail, status ->
            integrationRows = ErpIntegrationIssueStore.save(ErpIntegrationIssue(type = target.type, title = title, detail = detail, status = status))
            Toast.makeText(context, "已保存本机对接记录", Toast.LENGTH_SHORT).show()
            integrationTarget = null
        }
    }
    // The target is rebuilt from the issue itself, so the dialog label matches the record's type.
    // copy keeps the id, type and every other field, replacing only the title, detail and status.
    editingIntegration?.let { issue ->
        ErpIntegrationDialog(ErpIntegrationTarget(issue.type, integrationTypeLabel(issue.type), issue.title, issue.detail, issue.status), issue, { editingIntegration = null }) { title, detail, status ->
            integrationRows = ErpIntegrationIssueStore.save(issue.copy(title = title, detail = detail, status = status))
            Toast.makeText(context, "已更新本机对接记录", Toast.LENGTH_SHORT).show()
            editingIntegration = null
        }
    }
}

/**
 * Shows the checklist with a confirmed/total counter. Row clicks and the reset link are forwarded
 * to the caller, which performs the store calls.
 */
@Composable private fun ErpActionBackendChecklistPanel(
    rows: List<ErpActionBackendChecklistItem>, checkedCount: Int,
    onToggle: (ErpActionBackendChecklistItem) -> Unit, onReset: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("移动动作核对", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text("把本机处理意见升级为真实审批、收货、退款、进度和调度动作的核对清单；只记录本机确认状态。", color = HBColor.textLight, fontSize = 10.sp, lineHeight = 14.sp)
            }
            Text("${checkedCount}/${rows.size} 已确认", color = HBColor.primary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(8.dp))
        // The index check puts spacing only between rows, not above the first one.
        rows.forEachIndexed { index, item ->
            if (index > 0) Spacer(Modifier.height(7.dp))
            ErpActionBackendChecklistRow(item) { onToggle(item) }
        }
        Spacer(Modifier.height(8.dp))
        Text("重置清单", Modifier.clickable(onClick = onReset).padding(horizontal = 4.dp, vertical = 6.dp),
            color = HBColor.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Both a click on the whole row and a click on the checkbox call the same onToggle, so either one
 * flips the item once.
 */
@Composable private fun ErpActionBackendChecklistRow(item: ErpActionBackendChecklistItem, onToggle: () -> Unit) {
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(HBColor.cardSoft).clickable(onClick = onToggle).padding(9.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.title, Modifier.weight(1f), color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Text(if (item.confirmed) "已确认" else "待确认", color = if (item.confirmed) HBColor.success else HBColor.textLight, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(3.dp))
            Text(item.capability, color = HBColor.textSub, fontSize = 10.sp, lineHeight = 14.sp)
            Spacer(Modifier.height(2.dp))
            Text(item.suggestedEndpoint, color = HBColor.primary, fontSize = 10.sp, lineHeight = 14.sp)
        }
        Spacer(Modifier.width(8.dp))
        Checkbox(item.confirmed, { onToggle() })
    }
}

/**
 * This is a white, rounded, clickable card. The title colour defaults to the normal text colour,
 * and onClick defaults to doing nothing.
 */
@Composable private fun InfoCard(title: String, subtitle: String, color: Color = HBColor.text, extra: String? = null, onClick: () -> Unit = {}) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).clickable(onClick = onClick).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text(subtitle, color = HBColor.textSub, fontSize = 11.sp)
                // The third line is drawn only when extra is non-null and has non-whitespace text.
                if (!extra.isNullOrBlank()) { Spacer(Modifier.height(4.dp)); Text(extra, color = HBColor.textLight, fontSize = 10.sp) }
            }
            HBRightChevron(color = HBColor.textLight)
        }
    }
}

/**
 * Shows a header with a clear link above the record rows. Edit and delete clicks are bound to the
 * specific issue before being forwarded.
 */
@Composable private fun IntegrationIssueBoard(rows: List<ErpIntegrationIssue>, onEdit: (ErpIntegrationIssue) -> Unit, onDelete: (ErpIntegrationIssue) -> Unit, onClear: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("本机对接记录", Modifier.weight(1f), color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text("清空", Modifier.clickable(onClick = onClear).padding(6.dp), color = HBColor.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(6.dp))
        // Only the first five records in store order are drawn, and there is no paging to reach
        // the rest.
        rows.take(5).forEach { issue -> IntegrationIssueRow(issue, { onEdit(issue) }, { onDelete(issue) }) }
    }
}

@Composable private fun IntegrationIssueRow(issue: ErpIntegrationIssue, onEdit: () -> Unit, onDelete: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The success colour is used only for "done". Every other status, including
                // "noted", uses the warning colour.
                Text("${integrationTypeLabel(issue.type)} · ${integrationStatusLabel(issue.status)}", color = if (issue.status == "done") HBColor.success else HBColor.warning, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                Text(issue.title.ifBlank { "未命名对接记录" }, color = HBColor.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // The detail is cut to one line here; the full text is visible in the edit dialog.
                if (issue.detail.isNotBlank()) Text(issue.detail, color = HBColor.textLight, fontSize = 10.sp, maxLines = 1)
                Text(formatIntegrationTime(issue.updatedAt), color = HBColor.textLight, fontSize = 10.sp)
            }
            Text("修改", Modifier.clickable(onClick = onEdit).padding(6.dp), color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text("删除", Modifier.clickable(onClick = onDelete).padding(6.dp), color = HBColor.danger, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Edits the status, title and detail. The dialog holds these as local state and hands them to the
 * save action only when 保存 is pressed; 取消 and dismissing discard them.
 */
@Composable private fun ErpIntegrationDialog(target: ErpIntegrationTarget, issue: ErpIntegrationIssue?, onDismiss: () -> Unit, onSave: (String, String, String) -> Unit) {
    // The key is the issue id when editing and the target type when creating. A different record
    // or type therefore starts from fresh values: existing fields for an edit, the target's
    // defaults for a new record.
    val titleState = remember(issue?.id ?: target.type) { mutableStateOf(issue?.title ?: target.defaultTitle) }
    var title by titleState
    val detailState = remember(issue?.id ?: target.type) { mutableStateOf(issue?.detail ?: target.defaultDetail) }
    var detail by detailState
    val statusState = remember(issue?.id ?: target.type) { mutableStateOf(issue?.status ?: target.defaultStatus) }
    var status by statusState
    // These are pairs of stored code and display label. The codes must match those that
    // integrationStatusLabel and the pending count check.
    val statuses = listOf("open" to "待处理", "checking" to "排查中", "done" to "已处理", "noted" to "备忘")
    // The save button is given the three state holders themselves, not their current strings.
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { ErpDialogTextButton("保存", Icons.Outlined.Save, HBColor.primary, onClick = ErpIntegrationSaveAction(onSave, titleState, detailState, statusState)) },
        dismissButton = { ErpDialogTextButton("取消", Icons.Outlined.Check, HBColor.textSub, onClick = onDismiss) },
        title = { Text("${target.label}记录", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text("状态", color = HBColor.textSub, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // Tapping a label sets the status code, and the selected one is shown bold in the
                // primary colour.
                statuses.forEach { (value, label) ->
                    Text(label, Modifier.fillMaxWidth().clickable { status = value }.padding(vertical = 4.dp),
                        color = if (status == value) HBColor.primary else HBColor.text, fontSize = 13.sp,
                        fontWeight = if (status == value) FontWeight.SemiBold else FontWeight.Normal)
                }
                Spacer(Modifier.height(8.dp)); OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("标题") }, singleLine = true)
                Spacer(Modifier.height(8.dp)); OutlinedTextField(detail, { detail = it }, Modifier.fillMaxWidth(), label = { Text("说明") }, minLines = 3)
                Spacer(Modifier.height(8.dp)); Text("当前只保存到本机，外部 ERP 连接状态以系统监控为准。", color = HBColor.textLight, fontSize = 10.sp)
            }
        })
}

/**
 * Any code that is not listed, including "sync", falls back to the sync-exception label.
 */
private fun integrationTypeLabel(type: String): String = when (type) { "order" -> "订单同步"; "finance" -> "财务同步"; "config" -> "对接配置"; else -> "同步异常" }
/**
 * Unknown status codes are shown as pending, which matches how the screen counts them.
 */
private fun integrationStatusLabel(status: String): String = when (status) { "done" -> "已处理"; "noted" -> "备忘"; "checking" -> "排查中"; else -> "待处理" }
/**
 * Formats the time as month-day and 24-hour time. A new formatter is built on each call, and "-"
 * is returned if formatting throws.
 */
private fun formatIntegrationTime(time: Long): String = runCatching { SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(time)) }.getOrDefault("-")
