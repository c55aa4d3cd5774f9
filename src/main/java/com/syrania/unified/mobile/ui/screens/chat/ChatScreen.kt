package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syrania.unified.mobile.data.api.ChatSessionRow
import com.syrania.unified.mobile.ui.chat.ChatEvents
import com.syrania.unified.mobile.ui.navigation.Routes
import com.syrania.unified.mobile.ui.theme.HBColor

internal val CHAT_SEGMENTS = listOf(
    SegmentItem(SEG_PENDING, "待回复", HBColor.urgent),
    SegmentItem(SEG_ONGOING, "进行中", HBColor.primary),
    SegmentItem(SEG_CLOSED, "已结束", HBColor.textLight),
)

internal val CHAT_CATEGORIES = listOf(
    CategoryItem("all", "全部", "全", HBColor.ink),
    CategoryItem("order", "订单", "订", HBColor.primary),
    CategoryItem("aftersale", "售后", "售", HBColor.urgent),
    CategoryItem("cs", "客服咨询", "客", HBColor.successDark),
    CategoryItem("finance", "财务", "财", HBColor.night),
    CategoryItem("system", "系统", "系", HBColor.textSub),
)

/** 会话 Tab：统计、筛选、按状态分组的会话队列。 */
@Composable
fun ChatScreen(nav: NavController) {
    val vm: ChatViewModel = viewModel()
    val state = vm.state.collectAsState()
    val ctx = LocalContext.current
    LaunchedEffect(Unit) { vm.start() }
    LaunchedEffect(Unit) { vm.toasts.collect(ChatScreenToastCollector(ctx)) }
    // 订单页「联系顾客」指定的会话：打开后置回 null
    val pending by ChatEvents.pendingConvId.collectAsState()
    LaunchedEffect(pending) {
        val id = pending ?: return@LaunchedEffect
        ChatEvents.pendingConvId.value = null
        nav.navigate("chat/detail/$id")
    }
    val s = state.value
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("客服会话", Modifier.weight(1f), color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            IconButton(onClick = { nav.navigate(Routes.WORKGROUP) }) { Icon(Icons.Outlined.Groups, contentDescription = "工作组", tint = HBColor.text) }
            IconButton(onClick = QueueFocusRetryAction(vm)) { Icon(Icons.Outlined.Refresh, contentDescription = "刷新", tint = HBColor.text) }
        }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { with(SearchItem(vm, state)) { invoke() } }
            item { with(TabsItem(vm, state)) { invoke() } }
            item { with(QueueFocusItem(state, vm)) { invoke() } }
            item { with(CategoryStripItem(vm, state)) { invoke() } }
            item { with(CsKpiStripItem(state)) { invoke() } }
            item { with(RobotStripItem(state)) { invoke() } }
            item { with(WorkbenchSummaryItem(state)) { invoke() } }
            item { NotificationCardsItem(state)(this) }
            if (chatFilterLabels(s).isNotEmpty()) item { ActiveFilterItem(state, vm)(this) }
            if (s.groups.values.all { it.isEmpty() }) item { EmptySessionItem(state, vm)(this) }
            items(
                CHAT_SEGMENTS.size,
                key = SegmentKeyLookup(SegmentKeyOf, CHAT_SEGMENTS),
                contentType = ItemContentTypeLookup(NoContentType, CHAT_SEGMENTS),
            ) { ChatGroupItem(CHAT_SEGMENTS, state, vm, nav)(this, it) }
            item(content = ComposableSingletonsChatScreenKt.lambda_1)
        }
    }
}

private fun chatFilterLabels(s: ChatState): List<String> = listOfNotNull(
    CHAT_CATEGORIES.firstOrNull { it.key == s.cat && it.key != "all" }?.label,
    "今日".takeIf { s.scope == "today" },
    "待回复".takeIf { s.scope == "pending" },
    "星标".takeIf { s.starredOnly },
    s.searchQuery.trim().takeIf { it.isNotEmpty() }?.let { "“$it”" },
)

@Composable
private fun ChatCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) =
    Column(modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(12.dp), content = content)

@Composable
private fun RowScope.ChatStat(label: String, value: String, color: Color = HBColor.text) {
    Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text(label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

@Composable
internal fun SearchCard(query: String, onQueryChange: (String) -> Unit, onSearch: () -> Unit, onClear: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = ComposableSingletonsChatScreenKt.lambda_2,
        leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null, tint = HBColor.textLight) },
        trailingIcon = {
            if (query.isNotEmpty()) Text("清除", Modifier.clickable(onClick = onClear).padding(8.dp), color = HBColor.textSub, fontSize = 12.sp)
        },
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
    )
}

@Composable
internal fun PddTabs(activeTab: String, onTabChange: (String) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.White).padding(4.dp)) {
        listOf("all" to "全部", "today" to "今日", "starred" to "星标").forEach { (key, label) ->
            val on = key == activeTab
            Text(
                label,
                Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(if (on) HBColor.primary else Color.White)
                    .clickable { onTabChange(key) }.padding(vertical = 8.dp),
                color = if (on) Color.White else HBColor.textSub,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }
}

@Composable
internal fun QueueFocusCard(s: ChatState, onJumpPending: () -> Unit, onRetryFailed: () -> Unit, modifier: Modifier = Modifier) {
    val pending = s.groups[SEG_PENDING].orEmpty()
    val focus = when {
        s.errorMsg != null -> QueueFocus("会话加载失败", s.errorMsg, Icons.Outlined.ErrorOutline, HBColor.danger, Icons.Outlined.Refresh, "重试", opensPending = false)
        pending.isNotEmpty() -> QueueFocus(
            "${pending.size} 个会话待回复", "未读 ${s.unreadCount} · 超时 ${s.waitTimeout} · 3 分钟回复率 ${s.reply3minRate.toInt()}%",
            Icons.Outlined.Forum, HBColor.urgent, Icons.Outlined.Search, "只看待回复", opensPending = true, actionEnabled = s.scope != "pending",
        )
        else -> QueueFocus("队列已清空", "暂无待回复会话", Icons.Outlined.TaskAlt, HBColor.successDark, Icons.Outlined.Refresh, "刷新", opensPending = false)
    }
    Row(modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(focus.color.copy(alpha = 0.08f)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(focus.leadingIcon, contentDescription = null, tint = focus.color)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(focus.title, color = focus.color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(focus.desc, color = HBColor.textSub, fontSize = 11.sp)
        }
        if (focus.actionEnabled) {
            Row(Modifier.clickable { if (focus.opensPending) onJumpPending() else onRetryFailed() }.padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(focus.actionIcon, contentDescription = null, tint = focus.color, modifier = Modifier.size(14.dp))
                Text(focus.actionLabel, color = focus.color, fontSize = 12.sp)
            }
        }
    }
}

@Composable
internal fun CategoryStrip(activeCat: String, totalCount: Int, topByCat: Map<String, Long>, onSelect: (String) -> Unit) {
    LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(
            CHAT_CATEGORIES.size,
            key = CategoryStripKeyAt(CategoryStripKeyOf, CHAT_CATEGORIES),
            contentType = CategoryStripContentTypeAt(CategoryStripNoContentType, CHAT_CATEGORIES),
        ) { CategoryStripItemContent(CHAT_CATEGORIES, totalCount, topByCat, activeCat, onSelect)(this, it) }
    }
}

@Composable
internal fun CategoryChip(item: CategoryItem, count: Int, selected: Boolean, onClick: () -> Unit) {
    Text(
        "${item.label} $count",
        Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) item.color else Color.White).clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (selected) Color.White else item.color,
        fontSize = 12.sp,
    )
}

@Composable
internal fun CsKpiStrip(s: ChatState, modifier: Modifier = Modifier) {
    ChatCard(modifier) {
        Row {
            ChatStat("今日新增", "${s.todayNew}")
            ChatStat("今日接待", "${s.todayServed}")
            ChatStat("未读", "${s.unreadCount}", if (s.unreadCount > 0) HBColor.danger else HBColor.text)
            ChatStat("3分钟回复率", "${s.reply3minRate.toInt()}%", if (s.overtime3min > 0) HBColor.warningDark else HBColor.successDark)
        }
    }
}

@Composable
internal fun RobotStrip(enabled: Boolean, modifier: Modifier = Modifier) {
    Text(
        if (enabled) "AI 客服在线 · 非工作时间自动接待" else "AI 客服未接管 · 会话由人工处理",
        modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(if (enabled) HBColor.ai.copy(alpha = 0.12f) else HBColor.cardSoft)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (enabled) HBColor.ai else HBColor.textSub,
        fontSize = 12.sp,
    )
}

@Composable
internal fun WorkbenchSummaryCard(s: ChatState, modifier: Modifier = Modifier) {
    ChatCard(modifier) {
        Text("我的工作台", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.size(8.dp))
        Row {
            ChatStat("会话总数", "${s.total}")
            ChatStat("我的待办", "${s.todoCount}", HBColor.urgent)
            ChatStat("已回复", "${s.repliedCount}")
            ChatStat("电话坐席", if (s.phoneAgentOnline) "在线" else "离线", if (s.phoneAgentOnline) HBColor.successDark else HBColor.textLight)
        }
        if (s.sourceNote.isNotBlank()) Text(s.sourceNote, Modifier.padding(top = 8.dp), color = if (s.fromCache) HBColor.warningDark else HBColor.textLight, fontSize = 11.sp)
    }
}

@Composable
internal fun NotificationCardsRow(s: ChatState, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(Triple("等待超时", s.waitTimeout, HBColor.danger), Triple("3分钟未回", s.overtime3min, HBColor.warningDark), Triple("未读消息", s.unreadCount, HBColor.primary))
            .forEach { (label, n, color) ->
                Column(Modifier.weight(1f).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(10.dp)) {
                    Text("$n", color = if (n > 0) color else HBColor.textLight, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(label, color = HBColor.textSub, fontSize = 11.sp)
                }
            }
    }
}

@Composable
internal fun ActiveFilterCard(s: ChatState, onClear: () -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(HBColor.primary.copy(alpha = 0.08f)).padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("筛选：" + chatFilterLabels(s).joinToString(" · "), Modifier.weight(1f), color = HBColor.primary, fontSize = 12.sp)
        Text("清除筛选", Modifier.clickable(onClick = onClear), color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun EmptySessionCard(state: ChatState, onClear: () -> Unit, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    ChatCard(modifier) {
        val failed = state.errorMsg != null
        Text(
            when { state.loading && !state.firstLoadDone -> "会话加载中..."; failed -> state.errorMsg.orEmpty(); else -> "暂无会话" },
            Modifier.fillMaxWidth().padding(vertical = 16.dp), color = HBColor.textLight, fontSize = 13.sp, textAlign = TextAlign.Center,
        )
        if (failed) Text("重试", Modifier.align(Alignment.CenterHorizontally).clickable(onClick = onRetry).padding(6.dp), color = HBColor.primary, fontSize = 13.sp)
        else if (chatFilterLabels(state).isNotEmpty()) Text("清除筛选", Modifier.align(Alignment.CenterHorizontally).clickable(onClick = onClear).padding(6.dp), color = HBColor.primary, fontSize = 13.sp)
    }
}

@Composable
internal fun ChatGroupCard(group: SegmentItem, messageCount: Int, expanded: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier, body: ChatGroupBody) {
    Column(modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White)) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(group.color))
            Text("${group.title} $messageCount", Modifier.weight(1f).padding(start = 8.dp), color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Icon(if (expanded) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore, contentDescription = if (expanded) "收起" else "展开", tint = HBColor.textLight)
        }
        if (expanded) body(this)
    }
}

@Composable
internal fun EmptyGroupText(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(16.dp), color = HBColor.textDisabled, fontSize = 12.sp, textAlign = TextAlign.Center)
}

private fun brandTagOf(brand: String?): BrandTag? = when (brand) {
    "huiran" -> BrandTag("汇燃", HBColor.urgent)
    "youxiaojiang", "yxj" -> BrandTag("油小将", HBColor.night)
    "syrania" -> BrandTag("海硕", HBColor.primary)
    else -> null
}

private fun priorityHintOf(item: ChatSessionRow): SessionPriorityHint? = when {
    item.timedOut == true -> SessionPriorityHint(item.waitedText?.let { "已等待 $it" } ?: "已超时", HBColor.danger)
    (item.unreadCount ?: 0) > 0 -> SessionPriorityHint("未读 ${item.unreadCount}", HBColor.urgent)
    item.aiHandled == true -> SessionPriorityHint("AI 接待", HBColor.ai)
    else -> null
}

@Composable
internal fun SessionItemRow(item: ChatSessionRow, onOpen: () -> Unit, onToggleStar: () -> Unit) {
    val name = item.userName?.takeIf { it.isNotBlank() } ?: item.userPhone ?: "访客${item.id}"
    Row(Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(42.dp).clip(CircleShape).background(HBColor.primary.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
            Text(name.take(1), color = HBColor.primary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(name, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                listOfNotNull(brandTagOf(item.brand), item.categoryName?.let { BrandTag(it, HBColor.textSub) }).forEach {
                    Text(it.label, Modifier.padding(start = 6.dp), color = it.color, fontSize = 10.sp)
                }
                Spacer(Modifier.weight(1f))
                Text(item.lastTime?.drop(5)?.take(11).orEmpty(), color = HBColor.textLight, fontSize = 10.sp)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.lastMessage.orEmpty(), Modifier.weight(1f), color = HBColor.textSub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                priorityHintOf(item)?.let { Text(it.text, Modifier.padding(start = 6.dp), color = it.color, fontSize = 10.sp) }
            }
        }
        val starred = item.starred == true
        IconButton(onClick = onToggleStar) {
            Icon(if (starred) Icons.Outlined.Star else Icons.Outlined.StarBorder, contentDescription = if (starred) "取消星标" else "加星标", tint = if (starred) HBColor.warning else HBColor.textLight)
        }
    }
}
