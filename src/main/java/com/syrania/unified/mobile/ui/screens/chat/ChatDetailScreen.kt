package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.syrania.unified.mobile.data.api.ChatCollabActionData
import com.syrania.unified.mobile.data.api.ChatCollabActionReq
import com.syrania.unified.mobile.data.api.ChatGroupReq
import com.syrania.unified.mobile.data.api.ChatMessage
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.api.MsgContentStruct
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ChatComposerDraftStore
import com.syrania.unified.mobile.data.local.ChatSessionTagStore
import com.syrania.unified.mobile.ui.chat.ChatEvents
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val COMPOSER_MAX = 8000
private val PRESET_TAGS = listOf("意向客户", "售后跟进", "投诉风险", "待回访", "VIP", "已成交")
private val PRIORITIES = listOf("low" to "低", "normal" to "普通", "high" to "紧急")

/** 会话详情：消息、客户档案、回复、AI 接管、协同动作、内部群聊、标签、历史搜索。 */
@Composable
fun ChatDetailScreen(chatId: Long, onBack: () -> Unit) {
    val vm: ChatDetailViewModel = viewModel()
    val state = vm.state.collectAsState()
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(chatId) { vm.load(chatId) }
    LaunchedEffect(Unit) { vm.toasts.collect(ToastCollector(ctx)) }
    DisposableEffect(chatId) {
        ChatEvents.currentConvId = chatId
        onDispose { if (ChatEvents.currentConvId == chatId) ChatEvents.currentConvId = null }
    }
    val input = remember(chatId) { mutableStateOf(ChatComposerDraftStore.get(chatId)) }
    LaunchedEffect(input.value) { ChatComposerDraftStore.save(chatId, input.value) }
    val localTags = remember(chatId) { mutableStateOf(ChatSessionTagStore.tags(chatId)) }
    val previewImage = remember { mutableStateOf<String?>(null) }
    var dialog by remember { mutableStateOf("") }
    var timelineOrder by remember { mutableStateOf("") }
    val s = state.value
    val ai = s.session?.firstBool("aiHandled") == true
    val header = detailHeaderInfo(s, ai)

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(header.title, onBack)
        Column(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 6.dp)) {
            Text(header.subtitle, color = HBColor.textSub, fontSize = 12.sp)
            LazyRow(Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items(
                    header.chips.size,
                    key = ChatDetailHeaderKeyLookup(ChatDetailHeaderChipLabel, header.chips),
                    contentType = ChatDetailHeaderContentType(ChatDetailHeaderDefaultKey, header.chips),
                ) { ChatDetailHeaderItemContent(header.chips)(this, it) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                listOf((if (ai) "转人工" else "AI 接管") to { vm.toggleAi() }, "搜索记录" to { dialog = "history" },
                    "会话标签" to { dialog = "tags" }, "清理缓存" to { dialog = "clear" }).forEach { (label, action) ->
                    Text(label, Modifier.clickable(onClick = action).padding(vertical = 4.dp), color = HBColor.primary, fontSize = 13.sp)
                }
            }
        }
        CustomerProfileCard(s)
        LazyRow(Modifier.padding(vertical = 6.dp), contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            item { AssistComplaintButton { dialog = "complaint" }(this) }
            item { AssistTicketButton { dialog = "ticket" }(this) }
            item { AssistTransferButton { dialog = "transfer" }(this) }
            item { AssistGroupButton { dialog = "group" }(this) }
            item { AssistTagCountChip(localTags.value)(this) }
            if (s.groupsSourceNote.startsWith("内部群聊暂不可用")) item(content = ComposableSingletonsChatDetailScreenKt.lambda_2)
            else item { AssistGroupCountChip(s.groups)(this) }
            localTags.value.forEach { tag -> item { AssistTagItem(tag)(this) } }
        }
        if (s.sourceNote.isNotBlank() && s.messages.isNotEmpty()) {
            Text(s.sourceNote, Modifier.padding(horizontal = 12.dp), color = HBColor.warningDark, fontSize = 11.sp)
        }
        val msgs = s.messages
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (msgs.isEmpty()) item { with(EmptyConversationItem(state)) { Content() } }
            items(msgs.size, key = ItemKeyLookup(MessageKey, msgs), contentType = NullContentType(msgs)) {
                with(MessageItemContent(msgs, previewImage, { timelineOrder = it }, state)) { Content(it) }
            }
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it.take(COMPOSER_MAX) },
                modifier = Modifier.weight(1f),
                placeholder = ComposableSingletonsChatDetailScreenKt.lambda_1,
                maxLines = 4,
                shape = RoundedCornerShape(10.dp),
            )
            Text(
                if (s.replying) "发送中" else "发送",
                Modifier.padding(start = 8.dp).clip(RoundedCornerShape(8.dp)).background(HBColor.primary)
                    .clickable { val pendingInput = input.value; vm.reply(pendingInput, ClearDraftIfUnchanged(pendingInput, chatId, input)) }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color.White, fontSize = 14.sp,
            )
        }
    }

    when (dialog) {
        "complaint", "ticket" -> {
            val action = if (dialog == "complaint") ChatAction.Complaint else ChatAction.Ticket
            ChatActionDialog(action, onDismiss = { dialog = "" }) { payload ->
                vm.submitCollabAction(
                    ChatCollabActionReq(type = action.draftType, title = payload.title.ifBlank { null }, content = payload.note, priority = payload.priority),
                    onSuccess = SubmitCollabActionCallback,
                    onFailure = ChatDetailScreenActionDraftSend(payload, chatId, action, ctx, input),
                )
                if (payload.note.isNotBlank()) dialog = ""
            }
        }
        "transfer" -> TransferDialog(onDismiss = { dialog = "" }) { contact, note ->
            val draft = "【内部转交】转给 ${contact.name.orEmpty()}：$note"
            vm.submitCollabAction(
                ChatCollabActionReq(type = "transfer", title = "内部转交", content = note, targetUserId = contact.id, targetName = contact.name),
                onFailure = ChatDetailScreenDraftTransfer(draft, chatId, contact, ctx, input),
            )
            if (note.isNotBlank()) dialog = ""
        }
        "group" -> ChatGroupDialog(onDismiss = { dialog = "" }) { payload ->
            vm.createGroup(
                ChatGroupReq(title = payload.title, topic = payload.topic.ifBlank { null }, memberIds = payload.memberIds),
                onSuccess = CreateGroupDataCallback,
                onFailure = ChatDetailScreenGroupDraftSend(chatId, payload, ctx, input),
            )
            dialog = ""
        }
        "tags" -> TagDialog(localTags.value, onDismiss = { dialog = "" }) { tags ->
            ChatSessionTagStore.save(chatId, tags)
            localTags.value = ChatSessionTagStore.tags(chatId)
            dialog = ""
            scope.launch { syncSessionTags(chatId, tags, ctx, localTags) }
        }
        "history" -> HistoryDialog(chatId, onDismiss = { dialog = "" })
        "clear" -> AlertDialog(
            onDismissRequest = { dialog = "" },
            title = { Text("清理本机视图缓存") },
            text = { Text("将清除本会话在本机缓存的消息与客户档案，不影响服务器数据。") },
            confirmButton = { TextButton(onClick = ConfirmClearAction { vm.clearLocalViewCache(); dialog = "" }) { Text("确认清理") } },
            dismissButton = { TextButton(onClick = { dialog = "" }) { Text("取消") } },
        )
    }
    previewImage.value?.let { url ->
        AlertDialog(
            onDismissRequest = ClearPreviewImage(previewImage),
            text = { AsyncImage(model = url, contentDescription = "图片预览", modifier = Modifier.fillMaxWidth().heightIn(min = 240.dp)) },
            confirmButton = { TextButton(onClick = ClearPreviewImage(previewImage)) { Text("关闭") } },
        )
    }
    if (timelineOrder.isNotEmpty()) OrderTimelineDialog(timelineOrder) { timelineOrder = "" }
}

private fun detailHeaderInfo(s: DetailState, ai: Boolean): ChatDetailHeaderInfo {
    val session = s.session.orEmpty()
    fun text(key: String) = session[key]?.toString()?.takeIf { it.isNotBlank() }
    val name = text("userName") ?: s.customer?.userName ?: "会话 #${s.sessionId}"
    val phone = text("userPhone") ?: s.customer?.userPhone
    val vip = (session["vipLevel"] as? Number)?.toInt() ?: 0
    return ChatDetailHeaderInfo(
        title = name,
        subtitle = listOfNotNull(phone, text("channelName"), text("lastTime")?.let { "最近 $it" }).joinToString(" · ").ifBlank { "会话 #${s.sessionId}" },
        chips = listOfNotNull(
            text("categoryName")?.let { DetailHeaderChipInfo(it, HBColor.primary) },
            DetailHeaderChipInfo(if (ai) "AI 接管中" else "人工接待", if (ai) HBColor.ai else HBColor.successDark),
            DetailHeaderChipInfo("星标", HBColor.warning).takeIf { session.firstBool("starred") == true },
            DetailHeaderChipInfo("VIP$vip", HBColor.night).takeIf { vip > 0 },
            DetailHeaderChipInfo("老客户", HBColor.urgent).takeIf { session.firstBool("oldCustomer") == true },
        ),
    )
}

@Composable
private fun CustomerProfileCard(s: DetailState) {
    val c = s.customer
    Column(Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, top = 8.dp).clip(RoundedCornerShape(10.dp)).background(Color.White).padding(10.dp)) {
        Text("客户档案", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        if (c != null) {
            Text(listOfNotNull(c.userName, c.userPhone, c.userRole?.let { if (it == "customer") "顾客" else it }, c.userId?.let { "ID $it" }).joinToString(" · "), color = HBColor.textSub, fontSize = 12.sp)
        }
        if (s.customerSourceNote.isNotBlank()) Text(s.customerSourceNote, color = HBColor.warningDark, fontSize = 11.sp)
        else if (c == null) Text("同步中", color = HBColor.textLight, fontSize = 11.sp)
    }
}

internal fun Map<String, Any?>.firstBool(vararg keys: String): Boolean? = keys.firstNotNullOfOrNull { key ->
    when (val v = this[key]) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v == "true" || v == "1"
        else -> null
    }
}

internal fun collabSuccessText(type: String, data: ChatCollabActionData?): String = when (type) {
    "complaint" -> "投诉已记录"
    "ticket" -> "工单已创建" + (data?.ticketNo?.let { " · $it" } ?: "")
    "transfer" -> "已转交" + (data?.assigneeName?.let { "给 $it" } ?: "")
    else -> "协同动作已提交"
}

internal fun collabFailureToast(label: String, result: ComposerDraftMergeResult, reason: String): String =
    "${label}提交失败（$reason），已转为回复草稿" + if (result.truncated) "，草稿过长已截断" else ""

internal fun mergeComposerDraft(current: String, draft: String): ComposerDraftMergeResult {
    val merged = if (current.isBlank()) draft else current.trimEnd() + "\n" + draft
    return ComposerDraftMergeResult(merged.take(COMPOSER_MAX), merged.length > COMPOSER_MAX)
}

internal fun readComposerInput(input: MutableState<String>): String = input.value

internal fun writeComposerInput(input: MutableState<String>, text: String) {
    input.value = text
}

internal fun buildGroupDraft(sessionId: Long, payload: ChatGroupDraftPayload): String =
    "【内部群聊】${payload.title}（会话 #$sessionId）\n成员：${payload.memberNames.joinToString("、")}" +
        if (payload.topic.isNotBlank()) "\n议题：${payload.topic}" else ""

internal fun messageDayLabel(createTime: String?): String {
    val day = createTime?.trim()?.take(10).orEmpty()
    if (day.length < 10) return ""
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    return if (day == today) "今天" else day
}

internal fun setChatActionTitle(title: MutableState<String>, value: String) { title.value = value }
internal fun setChatActionNote(note: MutableState<String>, value: String) { note.value = value }
internal fun setChatActionPriority(priority: MutableState<String>, value: String) { priority.value = value }
internal fun getChatActionPriority(priority: MutableState<String>): String = priority.value
internal fun normalizeChatActionPriority(value: String): String = if (PRIORITIES.any { it.first == value }) value else "normal"

internal fun chatHistorySearch(
    scope: CoroutineScope,
    query: MutableState<String>,
    requestSerial: MutableState<Int>,
    activeKeyword: MutableState<String>,
    loading: MutableState<Boolean>,
    searched: MutableState<Boolean>,
    searchNote: MutableState<String>,
    sessionId: Long,
    result: MutableState<List<ChatMessage>>,
) {
    val q = query.value.trim()
    val serial = requestSerial.value + 1
    requestSerial.value = serial
    activeKeyword.value = q
    loading.value = true
    scope.launch {
        runCatching { NetworkModule.chatApi.history(sessionId, q.ifBlank { null }) }
            .onSuccess {
                if (serial != requestSerial.value) return@launch
                result.value = it.data.orEmpty()
                searchNote.value = if (q.isBlank()) "最近 ${result.value.size} 条记录" else "找到 ${result.value.size} 条「$q」相关记录"
            }
            .onFailure {
                if (serial != requestSerial.value) return@launch
                result.value = emptyList()
                searchNote.value = "搜索失败: ${it.message ?: "网络异常"}"
            }
        loading.value = false
        searched.value = true
    }
}

internal fun chatGroupDialogLoadMembers(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    contacts: MutableState<List<Contact>>,
    loadNote: MutableState<String>,
) {
    loading.value = true
    scope.launch {
        runCatching { NetworkModule.mobileApi.contacts("staff", null, 100) }
            .onSuccess { contacts.value = it.data.orEmpty(); loadNote.value = "" }
            .onFailure { loadNote.value = "同事列表加载失败: ${it.message ?: "网络异常"}" }
        loading.value = false
    }
}

@Composable
internal fun AssistRailButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(16.dp)).background(color.copy(alpha = 0.1f)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(14.dp))
        Text(label, Modifier.padding(start = 4.dp), color = color, fontSize = 12.sp)
    }
}

@Composable
internal fun AssistSummaryChip(text: String, color: Color) {
    Text(text, Modifier.clip(RoundedCornerShape(16.dp)).background(Color.White).padding(horizontal = 10.dp, vertical = 6.dp), color = color, fontSize = 12.sp)
}

@Composable
internal fun TagChip(tag: String, modifier: Modifier = Modifier) {
    Text(tag, modifier.clip(RoundedCornerShape(16.dp)).background(HBColor.primary.copy(alpha = 0.1f)).padding(horizontal = 10.dp, vertical = 6.dp),
        color = HBColor.primary, fontSize = 12.sp, textAlign = TextAlign.Center)
}

@Composable
internal fun DetailHeaderChip(info: DetailHeaderChipInfo) {
    Text(info.label, Modifier.clip(RoundedCornerShape(50)).background(info.color.copy(alpha = 0.12f)).padding(horizontal = 8.dp, vertical = 2.dp), color = info.color, fontSize = 11.sp)
}

@Composable
internal fun EmptyConversationState(helperText: String?, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text("暂无消息", color = HBColor.textLight, fontSize = 14.sp)
        helperText?.let { Text(it, Modifier.padding(top = 6.dp), color = HBColor.warningDark, fontSize = 11.sp, textAlign = TextAlign.Center) }
    }
}

@Composable
internal fun EmptyHistoryText(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(20.dp), color = HBColor.textDisabled, fontSize = 12.sp, textAlign = TextAlign.Center)
}

@Composable
internal fun MessageDayDivider(label: String) {
    Text(label, Modifier.fillMaxWidth().padding(vertical = 4.dp), color = HBColor.textLight, fontSize = 11.sp, textAlign = TextAlign.Center)
}

private val ROLE_LABELS = mapOf("customer" to "顾客", "user" to "用户", "partner" to "加盟伙伴", "admin" to "客服", "staff" to "客服", "ai" to "AI 助手")

@Composable
internal fun MessageBubble(item: ChatMessage, onPreviewImage: (String) -> Unit, onOpenOrderTimeline: (String) -> Unit) {
    val role = item.fromRole.orEmpty()
    if (role == "system") {
        MessageDayDivider(item.content.orEmpty())
        return
    }
    val mine = role in setOf("admin", "subadmin", "staff", "service", "ai")
    val struct = item.msgContentStruct?.let { runCatching { Gson().fromJson(it, MsgContentStruct::class.java) }.getOrNull() }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
        Column(
            Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(12.dp)).background(if (mine) HBColor.primary.copy(alpha = 0.12f) else Color.White).padding(10.dp),
        ) {
            Text(ROLE_LABELS[role] ?: role, color = HBColor.textLight, fontSize = 10.sp)
            val image = struct?.imageUrl ?: struct?.thumbUrl
            val orderId = struct?.orderId
            when {
                image != null -> AsyncImage(model = image, contentDescription = "图片", modifier = Modifier.size(140.dp).clickable { onPreviewImage(image) })
                orderId != null -> Column(Modifier.clickable { onOpenOrderTimeline(orderId.toString()) }) {
                    Text("订单 ${struct?.orderNo ?: orderId}", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text(listOfNotNull(struct?.title, struct?.amount, struct?.statusText).joinToString(" · "), color = HBColor.textSub, fontSize = 12.sp)
                    Text("查看订单进度", color = HBColor.primary, fontSize = 12.sp)
                }
                else -> Text(item.content.orEmpty().ifBlank { struct?.text.orEmpty() }, color = HBColor.text, fontSize = 14.sp)
            }
            Text(item.createTime?.drop(11)?.take(5).orEmpty(), color = HBColor.textLight, fontSize = 10.sp)
        }
    }
}

@Composable
internal fun ChatGroupMemberRow(contact: Contact, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(if (selected) Icons.Outlined.CheckCircle else Icons.Outlined.RadioButtonUnchecked, contentDescription = null,
            tint = if (selected) HBColor.primary else HBColor.textLight, modifier = Modifier.size(18.dp))
        Text(contact.name.orEmpty().ifBlank { "同事${contact.id}" }, Modifier.padding(start = 8.dp), color = HBColor.text, fontSize = 14.sp)
        Text(contact.role.orEmpty(), Modifier.padding(start = 8.dp), color = HBColor.textLight, fontSize = 11.sp)
    }
}

@Composable
private fun ChatActionDialog(action: ChatAction, onDismiss: () -> Unit, onSubmit: (ChatActionDraftPayload) -> Unit) {
    val title = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    val priority = remember { mutableStateOf("normal") }
    val cleanTitle = title.value.trim()
    val cleanNote = note.value.trim()
    val priorityLabel = PRIORITIES.firstOrNull { it.first == priority.value }?.second.orEmpty()
    val draftPreview = action.prefix + cleanTitle.ifBlank { action.label } + "（优先级：$priorityLabel）\n" + cleanNote
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(action.label) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title.value, ChatActionTitleUpdate(title), label = { ChatActionLabelText(action)() }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    PRIORITIES.forEach { (key, label) ->
                        val on = priority.value == key
                        Text(label, Modifier.clip(RoundedCornerShape(12.dp)).background(if (on) HBColor.primary else HBColor.cardSoft)
                            .clickable(onClick = ChatActionPrioritySelect(key, priority)).padding(horizontal = 12.dp, vertical = 4.dp),
                            color = if (on) Color.White else HBColor.textSub, fontSize = 12.sp)
                    }
                }
                OutlinedTextField(note.value, ChatActionNoteUpdate(note), label = ComposableSingletonsChatDetailScreenKt.lambda_6,
                    placeholder = { Text(action.hint, fontSize = 12.sp) }, minLines = 3)
            }
        },
        confirmButton = { TextButton(onClick = ChatActionSubmit(onSubmit, cleanTitle, cleanNote, draftPreview, priority)) { Text("提交") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

@Composable
private fun TransferDialog(onDismiss: () -> Unit, onSubmit: (Contact, String) -> Unit) {
    val scope = rememberCoroutineScope()
    val contacts = remember { mutableStateOf<List<Contact>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val loadNote = remember { mutableStateOf("") }
    var target by remember { mutableStateOf<Contact?>(null) }
    var note by remember { mutableStateOf("") }
    LaunchedEffect(Unit) { MemberLoader(scope, loading, contacts, loadNote)() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("转交同事") },
        text = {
            Column {
                if (loadNote.value.isNotBlank()) Text(loadNote.value, color = HBColor.danger, fontSize = 12.sp)
                LazyColumn(Modifier.heightIn(max = 240.dp)) {
                    items(contacts.value, key = { it.id }) { c -> ChatGroupMemberRow(c, target?.id == c.id) { target = c } }
                }
                OutlinedTextField(note, { note = it.take(300) }, label = ComposableSingletonsChatDetailScreenKt.lambda_6, minLines = 2)
            }
        },
        confirmButton = { TextButton(onClick = { target?.let { onSubmit(it, note.trim()) } }, enabled = target != null) { Text("转交") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

@Composable
private fun ChatGroupDialog(onDismiss: () -> Unit, onSubmit: (ChatGroupDraftPayload) -> Unit) {
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val topic = remember { mutableStateOf("") }
    val contacts = remember { mutableStateOf<List<Contact>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val loadNote = remember { mutableStateOf("") }
    val selected = remember { mutableStateOf<Set<Long>>(emptySet()) }
    LaunchedEffect(Unit) { MemberLoader(scope, loading, contacts, loadNote)() }
    val selectedContacts = contacts.value.filter { it.id in selected.value }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("创建内部群聊") },
        text = {
            Column {
                OutlinedTextField(title.value, TitleLimiter(title), label = ComposableSingletonsChatDetailScreenKt.lambda_4, singleLine = true)
                OutlinedTextField(topic.value, TopicLimiter(topic), label = ComposableSingletonsChatDetailScreenKt.lambda_5)
                Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                    Text("已选 ${selected.value.size}/12", Modifier.weight(1f), color = HBColor.textSub, fontSize = 12.sp)
                    Text("清空", Modifier.clickable(onClick = ClearChatGroupSelection(selected)), color = HBColor.primary, fontSize = 12.sp)
                }
                if (loadNote.value.isNotBlank()) Text(loadNote.value, color = HBColor.danger, fontSize = 12.sp)
                LazyColumn(Modifier.heightIn(max = 480.dp), content = ChatGroupMemberList(contacts, loading, selected))
            }
        },
        confirmButton = {
            TextButton(
                onClick = SubmitChatGroupDraft(onSubmit, title.value.trim().ifBlank { "会话协同群" }, topic.value.trim(), selectedContacts),
                enabled = selectedContacts.isNotEmpty(),
            ) { Text("创建") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

@Composable
private fun TagDialog(current: List<String>, onDismiss: () -> Unit, onSave: (List<String>) -> Unit) {
    var picked by remember { mutableStateOf(current.toSet()) }
    val custom = remember { mutableStateOf("") }
    val previewTags = (picked + custom.value.split(',', '，', ' ', '\n')).map { it.trim() }.filter { it.isNotBlank() }.distinct().take(8)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("会话标签") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    PRESET_TAGS.take(3).forEach { tag -> TagToggle(tag, tag in picked) { picked = if (tag in picked) picked - tag else picked + tag } }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    PRESET_TAGS.drop(3).forEach { tag -> TagToggle(tag, tag in picked) { picked = if (tag in picked) picked - tag else picked + tag } }
                }
                OutlinedTextField(custom.value, CustomTagInput(custom), label = ComposableSingletonsChatDetailScreenKt.lambda_3)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(previewTags.size, key = TagPreviewKey({ it.toString() }, previewTags), contentType = TagPreviewContentType(NullItemKey, previewTags)) {
                        TagPreviewItem(previewTags)(this, it)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = SaveTagsAction(onSave, previewTags)) { Text("保存") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

@Composable
private fun TagToggle(tag: String, on: Boolean, onClick: () -> Unit) {
    Text(tag, Modifier.clip(RoundedCornerShape(12.dp)).background(if (on) HBColor.primary else HBColor.cardSoft).clickable(onClick = onClick)
        .padding(horizontal = 10.dp, vertical = 4.dp), color = if (on) Color.White else HBColor.textSub, fontSize = 12.sp)
}

@Composable
private fun HistoryDialog(sessionId: Long, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val requestSerial = remember { mutableStateOf(0) }
    val activeKeyword = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val searched = remember { mutableStateOf(false) }
    val searchNote = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<List<ChatMessage>>(emptyList()) }
    val submit = SubmitChatHistorySearch(loading, scope, query, requestSerial, activeKeyword, searched, searchNote, sessionId, result)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("搜索会话记录") },
        text = {
            Column {
                OutlinedTextField(
                    query.value, ChatHistoryQueryChanged(query), label = ComposableSingletonsChatDetailScreenKt.lambda_7, singleLine = true,
                    trailingIcon = { if (query.value.isNotEmpty()) Text("清除", Modifier.clickable(onClick = ClearChatHistoryQuery(query)).padding(8.dp), fontSize = 12.sp) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = submit),
                )
                if (searchNote.value.isNotBlank()) Text(searchNote.value, Modifier.padding(top = 6.dp), color = HBColor.textSub, fontSize = 12.sp)
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    when {
                        !searched.value -> item(content = ComposableSingletonsChatDetailScreenKt.lambda_8)
                        result.value.isEmpty() -> item { EmptyHistoryText("没有匹配的记录") }
                        else -> items(result.value) { m ->
                            Column(Modifier.padding(vertical = 6.dp)) {
                                Text("${ROLE_LABELS[m.fromRole] ?: m.fromRole.orEmpty()} · ${m.createTime.orEmpty()}", color = HBColor.textLight, fontSize = 11.sp)
                                Text(m.content.orEmpty(), color = HBColor.text, fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { if (!loading.value) chatHistorySearch(scope, query, requestSerial, activeKeyword, loading, searched, searchNote, sessionId, result) }) { Text(if (loading.value) "搜索中" else "搜索") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}

@Composable
private fun OrderTimelineDialog(orderId: String, onDismiss: () -> Unit) {
    var nodes by remember(orderId) { mutableStateOf<List<OrderTimelineNodeVm>?>(null) }
    var note by remember(orderId) { mutableStateOf("") }
    LaunchedEffect(orderId) {
        runCatching { NetworkModule.chatApi.orderTimeline(orderId.toLong()) }
            .onSuccess { r -> nodes = r.data.orEmpty().map { OrderTimelineNodeVm(if (it.done == true) "done" else "todo", it.title.orEmpty(), it.time.orEmpty()) } }
            .onFailure { note = "订单进度暂不可用: ${it.message ?: "网络异常"}" }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("订单进度") },
        text = {
            Column {
                if (note.isNotBlank()) Text(note, color = HBColor.warningDark, fontSize = 12.sp)
                else if (nodes == null) Text("加载中", color = HBColor.textLight, fontSize = 12.sp)
                nodes?.forEach { n ->
                    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(8.dp).clip(CircleShape).background(if (n.node == "done") HBColor.successDark else HBColor.textDisabled))
                        Text(n.label, Modifier.padding(start = 8.dp).weight(1f), color = HBColor.text, fontSize = 13.sp)
                        Text(n.time, color = HBColor.textLight, fontSize = 11.sp)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}
