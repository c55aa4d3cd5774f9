/*
 * Renders the AI centre as one screen with three sections, chosen by the `mode` string: knowledge
 * review, dialog audit, and overview plus persona. Remembered Compose state inside
 * `AiCenterScreen` holds every list, loading flag and in-flight job. Loader functions launch on
 * the remembered scope, call `NetworkModule.aiApi`, treat any non-zero `code` as a failure and
 * write results back into state, which recomposes the visible section. `LaunchedEffect`s keyed on
 * `mode`, `kbFilter` and `dChannel` start the loads, and a successful review or persona save
 * triggers a reload. Small mapper functions turn status, source, channel and action codes into
 * labels and colours for the cards.
 */
package com.syrania.unified.mobile.ui.screens.ai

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.AiKnowledge
import com.syrania.unified.mobile.data.model.AiPersona
import com.syrania.unified.mobile.data.model.DialogAudit
import com.syrania.unified.mobile.data.model.SinkOverview
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/** AI 知识审核状态 → (标题, 颜色) */
private fun kbStatus(s: String?): Pair<String, Color> = when (s) {
    "draft" -> "待审核" to HBColor.warning
    "published" -> "已发布" to HBColor.success
    "disabled" -> "已禁用" to HBColor.textSub
    else -> (s ?: "未知") to HBColor.textSub
}

/** 知识来源码 → 中文 */
private fun kbSource(s: String?): String = when (s) {
    "app_cs" -> "App客服"
    "wechat_cs" -> "微信客服"
    "website_cs" -> "官网客服"
    "pdd_cs" -> "拼多多客服"
    // Null, empty and "manual" all fall to the manual-entry label. Any other unrecognised code is
    // shown as the raw string rather than hidden.
    null, "", "manual" -> "手动录入"
    else -> s
}

/**
 * Maps channel codes for `DialogCard`. For example, "pdd" becomes the marketplace label, null or
 * "" becomes the "other" label, and an unknown code such as "x" is shown as "x".
 */
private fun channelLabel(c: String?): String = when (c) {
    "app" -> "App"
    "wechat_mini" -> "微信小程序"
    "website" -> "官网"
    "pdd" -> "拼多多"
    null, "" -> "其他"
    else -> c
}

/** AI 对话处置 → (标题, 颜色) */
private fun aiActionPill(a: String?): Pair<String, Color> = when (a) {
    "auto" -> "AI自动" to HBColor.success
    "suggest" -> "AI建议" to HBColor.primary
    "human" -> "转人工" to HBColor.warning
    "skip" -> "跳过" to HBColor.textSub
    else -> (a ?: "—") to HBColor.textSub
}

/**
 * App 端 AI 中心:知识库审核(发布/驳回)、多渠道客服对话审计、知识沉淀概览与 AI 人设编辑。
 */
@Composable
fun AiCenterScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Decides both which section is drawn and which loader `LaunchedEffect(mode)` runs. Any value
    // other than "kb" or "dialog" is treated as the overview tab.
    var mode by remember { mutableStateOf("kb") } // kb | dialog | overview
    var kb by remember { mutableStateOf<List<AiKnowledge>>(emptyList()) }
    var kbLoading by remember { mutableStateOf(true) }
    // Holds the most recent knowledge-base load. Starting a new load cancels this one, so a slow
    // response for an older filter cannot overwrite newer results.
    var kbJob by remember { mutableStateOf<Job?>(null) }
    // "all" is sent to the API as a null status, and every other value is passed through
    // unchanged.
    var kbFilter by remember { mutableStateOf("draft") } // draft | published | disabled | all
    // Id of the knowledge item whose publish or reject request is in flight. Only that card
    // disables its buttons. It holds a single id, so starting another review replaces it.
    var busyId by remember { mutableStateOf<Long?>(null) }
    // 对话审计流
    var dialogs by remember { mutableStateOf<List<DialogAudit>>(emptyList()) }
    // Starts true, so the dialog tab shows the loading row until its first load finishes.
    var dLoading by remember { mutableStateOf(true) }
    var dJob by remember { mutableStateOf<Job?>(null) }
    // "all" becomes a null channel in the request, the same way `kbFilter` handles it.
    var dChannel by remember { mutableStateOf("all") } // all | app | wechat_mini | website | pdd
    // 知识沉淀概览 + AI 人设
    var overview by remember { mutableStateOf<SinkOverview?>(null) }
    var persona by remember { mutableStateOf<AiPersona?>(null) }
    // Starts true, so the overview tab never draws `OverviewSection` before its first load has
    // finished.
    var ovLoading by remember { mutableStateOf(true) }
    var editPersona by remember { mutableStateOf(false) }
    // While true, the persona dialog refuses dismissal and disables its fields and buttons.
    var savingPersona by remember { mutableStateOf(false) }

    // `runCatching` also swallows `CancellationException`. The `ensureActive()` after it rethrows
    // if this job has been cancelled, so a superseded load neither replaces `kb`, nor shows a
    // toast, nor clears `kbLoading`; the newer job owns that flag.
    fun loadKb() = scope.launch {
        kbLoading = true
        runCatching {
            val r = NetworkModule.aiApi.kbBySource(
                status = if (kbFilter == "all") null else kbFilter,
            )
            // A non-zero code becomes an exception carrying the server message, so it reaches the
            // same failure toast as a network error. Null data is turned into an empty list.
            if (r.code != 0) throw IllegalStateException(r.msg ?: "加载失败")
            r.data.orEmpty()
        }.also { ensureActive() }.onSuccess { kb = it }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        // Only reached when the job was not cancelled, because `ensureActive` throws past it
        // otherwise.
        kbLoading = false
    }.also { kbJob?.cancel(); kbJob = it }

    // Uses the same cancel-previous and `ensureActive` pattern as `loadKb`. The second argument is
    // the literal 7, which matches the "last 7 days" wording of the empty state below.
    fun loadDialogs() = scope.launch {
        dLoading = true
        runCatching {
            val r = NetworkModule.aiApi.dialogList(
                if (dChannel == "all") null else dChannel,
                7,
            )
            if (r.code != 0) throw IllegalStateException(r.msg ?: "加载失败")
            r.data.orEmpty()
        }.also { ensureActive() }.onSuccess { dialogs = it }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        dLoading = false
    }.also { dJob?.cancel(); dJob = it }

    // Has no job tracking and no `ensureActive`, so overlapping overview loads all apply their
    // results in completion order.
    fun loadOverview() = scope.launch {
        ovLoading = true
        runCatching {
            // Only the overview response decides success. If it fails, the previous `overview` and
            // `persona` are kept and a toast is shown.
            val r = NetworkModule.aiApi.sinkOverview()
            if (r.code != 0) throw IllegalStateException(r.msg ?: "加载失败")
            // persona 是辅助,失败也不阻断概览
            val p = runCatching { NetworkModule.aiApi.getPersona() }
                .getOrNull()?.takeIf { it.code == 0 }?.data
            // The persona fetch is wrapped separately, so an exception or a non-zero code yields a
            // null persona without failing the overview. `r.data` itself may also be null.
            r.data to p
        }.onSuccess { (o, p) -> overview = o; persona = p }
            .onFailure { Toast.makeText(ctx, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
        ovLoading = false
    }

    // 切 tab → 拉对应数据;切筛选/渠道 → 按当前 tab 重拉
    LaunchedEffect(kbFilter) { if (mode == "kb") loadKb() }
    // Skipped on first composition, because `mode` starts as "kb". The channel chips are only
    // shown on the dialog tab, so later changes always reload.
    LaunchedEffect(dChannel) { if (mode == "dialog") loadDialogs() }
    // Runs again on every tab switch, so returning to a tab always refetches its data instead of
    // reusing the cached lists.
    LaunchedEffect(mode) {
        when (mode) {
            "kb" -> loadKb()
            "dialog" -> loadDialogs()
            else -> loadOverview()
        }
    }

    // Any exception becomes a null response, which lands in the failure branch with the generic
    // message. On success the list is reloaded, so a published or rejected item leaves the "draft"
    // filter view.
    fun review(id: Long, publish: Boolean) = scope.launch {
        busyId = id
        val r = runCatching {
            if (publish) NetworkModule.aiApi.publishKb(id) else NetworkModule.aiApi.rejectKb(id)
        }.getOrNull()
        // Cleared before the result is inspected, so the card's buttons re-enable whether the call
        // succeeded or failed.
        busyId = null
        if (r?.code == 0) {
            Toast.makeText(ctx, if (publish) "已发布到 AI 知识库" else "已驳回", Toast.LENGTH_SHORT).show()
            loadKb()
        } else {
            Toast.makeText(ctx, r?.msg ?: "操作失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }

    // Laid out top to bottom: top bar, gradient banner, tab chips, then only the section that
    // matches `mode`.
    Column(
        modifier = Modifier.fillMaxSize().background(HBColor.bg),
    ) {
        HBSimpleTopBar(title = "AI 中心", onBack = onBack)

        // 概览 banner(紫色渐变)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(listOf(Color(0xFF7B2CBF), Color(0xFF5A189A))))
                .padding(16.dp),
        ) {
            Column {
                Text("AI 智能中心", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
                Spacer(Modifier.height(4.dp))
                Text("知识沉淀审核 + 多渠道客服对话审计", fontSize = 11.sp, color = Color.White.copy(alpha = 0.85f))
            }
        }

        HBFilterChips(
            items = listOf("kb" to "知识库审核", "dialog" to "对话审计", "overview" to "概览·人设"),
            selected = mode,
            onSelect = { mode = it },
        )

        // Loading takes priority over empty, and empty over the list. As a result, a reload
        // briefly replaces the list with the loading row.
        if (mode == "kb") {
            HBFilterChips(
                items = listOf("draft" to "待审核", "published" to "已发布", "disabled" to "已禁用", "all" to "全部"),
                selected = kbFilter,
                onSelect = { kbFilter = it },
            )
            when {
                kbLoading -> HBLoadingRow()
                // The empty message depends on the filter: the draft filter says no items await
                // review, and other filters say there are no entries.
                kb.isEmpty() -> HBEmptyState(if (kbFilter == "draft") "暂无待审核知识" else "暂无知识条目")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                ) {
                    // `busy` is computed per card by comparing ids, so only the card under review
                    // shows the in-progress labels.
                    items(kb) { k ->
                        KbCard(
                            k = k,
                            busy = busyId == k.id,
                            onPublish = { review(k.id, publish = true) },
                            onReject = { review(k.id, publish = false) },
                        )
                    }
                }
            }
        } else if (mode == "dialog") {
            HBFilterChips(
                items = listOf("all" to "全部", "pdd" to "拼多多", "wechat_mini" to "微信", "website" to "官网", "app" to "App"),
                selected = dChannel,
                onSelect = { dChannel = it },
            )
            when {
                dLoading -> HBLoadingRow()
                dialogs.isEmpty() -> HBEmptyState("近7天暂无对话记录")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                ) {
                    items(dialogs) { d -> DialogCard(d) }
                }
            }
        } else {
            // After a failed first load `overview` and `persona` can be null. `OverviewSection`
            // still renders, showing zero counts and "未设置".
            when {
                ovLoading -> HBLoadingRow()
                else -> OverviewSection(
                    overview = overview,
                    persona = persona,
                    onEditPersona = { editPersona = true },
                )
            }
        }

        // `nm` and `st` are remembered inside this branch, so each time the dialog opens they are
        // seeded from the current persona. Closing the dialog discards any unsaved edits.
        if (editPersona) {
            var nm by remember { mutableStateOf(persona?.name ?: "") }
            var st by remember { mutableStateOf(persona?.style ?: "") }
            // The confirm handler rejects a blank name with a toast before launching. Both fields
            // are trimmed before they are sent.
            AlertDialog(
                onDismissRequest = { if (!savingPersona) editPersona = false },
                confirmButton = {
                    TextButton(
                        enabled = !savingPersona,
                        onClick = {
                            if (nm.isBlank()) Toast.makeText(ctx, "请填 AI 名字", Toast.LENGTH_SHORT).show()
                            else scope.launch {
                                // Set before the request, so the dialog cannot be dismissed and
                                // its fields stay disabled until a response or an exception
                                // arrives.
                                savingPersona = true
                                val r = runCatching {
                                    NetworkModule.aiApi.setPersona(mapOf("name" to nm.trim(), "style" to st.trim()))
                                }.getOrNull()
                                savingPersona = false
                                if (r?.code == 0) {
                                    Toast.makeText(ctx, "AI 人设已保存", Toast.LENGTH_SHORT).show()
                                    editPersona = false
                                    // Closes the dialog and refetches the overview, which also
                                    // refetches the persona, so the card shows the saved values.
                                    loadOverview()
                                } else {
                                    Toast.makeText(ctx, r?.msg ?: "保存失败,请重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                    ) { Text(if (savingPersona) "保存中…" else "保存") }
                },
                dismissButton = {
                    TextButton(enabled = !savingPersona, onClick = { editPersona = false }) { Text("取消") }
                },
                title = { Text("编辑 AI 人设", fontSize = 15.sp, fontWeight = FontWeight.Bold) },
                text = {
                    Column {
                        Text("AI 客服自称 / 名字", fontSize = 11.sp, color = HBColor.textLight)
                        OutlinedTextField(
                            value = nm, onValueChange = { nm = it }, enabled = !savingPersona,
                            placeholder = { Text("如:小蓝助手") }, singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(Modifier.height(10.dp))
                        Text("说话风格 / 人设描述", fontSize = 11.sp, color = HBColor.textLight)
                        OutlinedTextField(
                            value = st, onValueChange = { st = it }, enabled = !savingPersona,
                            placeholder = { Text("如:亲切耐心,用词简洁专业") },
                            minLines = 2, maxLines = 5,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                },
            )
        }
    }
}

@Composable
private fun OverviewSection(
    overview: SinkOverview?,
    persona: AiPersona?,
    onEditPersona: () -> Unit,
) {
    // Each total sums the values of its map and truncates with `toInt`. A missing map gives 0. For
    // example, source counts of 3 and 2 show as 5.
    val kbTotal = overview?.kbSourceCounts?.values?.sum()?.toInt() ?: 0
    val autoW = overview?.weeklyAutoReplies?.values?.sum()?.toInt() ?: 0
    val humanW = overview?.weeklyHuman?.values?.sum()?.toInt() ?: 0
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
    ) {
        // The three stat tiles get equal weight, so they share the row width evenly whatever their
        // values.
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                OvStat("沉淀知识", "$kbTotal", HBColor.primary, Modifier.weight(1f))
                OvStat("近7天自动", "$autoW", HBColor.success, Modifier.weight(1f))
                OvStat("近7天转人工", "$humanW", HBColor.warning, Modifier.weight(1f))
            }
        }
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .padding(14.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "AI 人设",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = HBColor.text,
                        modifier = Modifier.weight(1f),
                    )
                    Text("编辑", fontSize = 12.sp, color = HBColor.primary, modifier = Modifier.clickable { onEditPersona() })
                }
                Spacer(Modifier.height(6.dp))
                // A null or blank name shows the "未设置" placeholder. The style line is omitted
                // entirely when it is blank.
                Text(persona?.name?.takeIf { it.isNotBlank() } ?: "未设置", fontSize = 12.sp, color = HBColor.text)
                persona?.style?.takeIf { it.isNotBlank() }?.let {
                    Text(it, fontSize = 11.sp, color = HBColor.textSub, modifier = Modifier.padding(top = 2.dp))
                }
            }
        }
        // The distribution card is only added when the map has entries. Each row labels its key
        // through `kbSource` and shows the truncated count.
        overview?.kbSourceCounts?.takeIf { it.isNotEmpty() }?.let { byCi ->
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(14.dp),
                ) {
                    Text("知识来源分布", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
                    byCi.forEach { (src, n) ->
                        Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                            Text(kbSource(src), fontSize = 12.sp, color = HBColor.textSub, modifier = Modifier.weight(1f))
                            Text("${n.toInt()}", fontSize = 12.sp, color = HBColor.text)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The caller's modifier, which carries the row weight, is applied first, so the padding and white
 * background sit inside the weighted slot.
 */
@Composable
private fun OvStat(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(4.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = color)
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 9.sp, color = HBColor.textSub, maxLines = 1)
    }
}

@Composable
private fun KbCard(k: AiKnowledge, busy: Boolean, onPublish: () -> Unit, onReject: () -> Unit) {
    // A status outside the three known codes shows its raw value in the secondary text colour.
    val (s, c) = kbStatus(k.status)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                k.title ?: "知识#${k.id}",
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = HBColor.text,
                modifier = Modifier.weight(1f),
            )
            HBStatusPill(s, c)
        }
        // 来源 · 分类 · 品牌 · 命中
        val meta = listOfNotNull(kbSource(k.source), k.category, k.brand).joinToString(" · ") +
            (k.hitCount?.let { " · 引用 ${it}次" } ?: "")
        // `kbSource` never returns null, so the source always comes first. `listOfNotNull` drops a
        // null category or brand, and the hit count is appended only when present. For example,
        // source "pdd_cs", no category, brand "B" and 4 hits give the marketplace label, then " ·
        // B · 引用 4次".
        Text(meta, fontSize = 10.sp, color = HBColor.textLight, modifier = Modifier.padding(top = 2.dp))
        k.content?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(6.dp))
            // The text is cut to 120 characters and also limited to 3 lines, so whichever limit is
            // reached first applies.
            Text(it.take(120), fontSize = 12.sp, color = HBColor.textSub, maxLines = 3, lineHeight = 17.sp)
        }
        // Review buttons appear only on drafts. While `busy`, both buttons stop responding to
        // clicks and swap their labels for progress text.
        if (k.status == "draft") {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(7.dp))
                        .background(HBColor.cardSoft)
                        .clickable(enabled = !busy) { onReject() }
                        .padding(vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) { Text(if (busy) "…" else "驳回", fontSize = 12.sp, color = HBColor.danger, fontWeight = FontWeight.SemiBold) }
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(7.dp))
                        .background(HBColor.primary)
                        .clickable(enabled = !busy) { onPublish() }
                        .padding(vertical = 9.dp),
                    contentAlignment = Alignment.Center,
                ) { Text(if (busy) "提交中…" else "发布", fontSize = 12.sp, color = Color.White, fontWeight = FontWeight.SemiBold) }
            }
        }
    }
}

@Composable
private fun DialogCard(d: DialogAudit) {
    val (s, c) = aiActionPill(d.aiAction)
    // Only "in" counts as the customer. Any other direction, including null, is labelled as our
    // side.
    val isBuyer = d.direction == "in"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${channelLabel(d.channel)} · ${if (isBuyer) "客户" else "我方"}",
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = HBColor.text,
                modifier = Modifier.weight(1f),
            )
            HBStatusPill(s, c)
        }
        d.text?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(6.dp))
            Text(it.take(140), fontSize = 12.sp, color = HBColor.textSub, maxLines = 4, lineHeight = 17.sp)
        }
        // Confidence is multiplied by 100 and formatted with no decimals, so 0.873 becomes "87%".
        // The timestamp keeps its first 16 characters with "T" replaced by a space, which for an
        // ISO-style value leaves the date plus hours and minutes.
        val meta = buildList {
            d.aiConfidence?.let { add("置信 ${"%.0f".format(it * 100)}%") }
            d.intent?.takeIf { it.isNotBlank() }?.let { add(it) }
            if (d.isResolved == true) add("已解决")
            d.createTime?.takeIf { it.isNotBlank() }?.let { add(it.take(16).replace("T", " ")) }
        }.joinToString(" · ")
        // When every optional field is missing, the joined string is empty and the meta line is
        // not drawn.
        if (meta.isNotBlank()) Text(meta, fontSize = 10.sp, color = HBColor.textLight, modifier = Modifier.padding(top = 6.dp))
    }
}
