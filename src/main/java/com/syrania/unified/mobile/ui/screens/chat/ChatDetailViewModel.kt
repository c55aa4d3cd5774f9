/*
 * Drives one chat conversation's detail screen: it loads the message list, the customer profile
 * and the internal group chats from the chat API, and exposes them as one immutable state flow
 * plus a flow of one-off toast texts. When a network load fails, it falls back to a per-session
 * local cache and records a source note saying so. The session id in the state acts as a guard.
 * Every network result is applied only if that id still matches the session that started the
 * request, so a late reply for a session the user has left is dropped. A single WebSocket
 * collector re-fetches messages and groups on live events. Replying, toggling the AI flag,
 * collaborative actions and group creation each refresh the affected data after a successful call.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.ChatCollabActionData
import com.syrania.unified.mobile.data.api.ChatCollabActionReq
import com.syrania.unified.mobile.data.api.ChatGroupData
import com.syrania.unified.mobile.data.api.ChatGroupReq
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ChatCustomerContextCacheStore
import com.syrania.unified.mobile.data.local.ChatMessageCacheStore
import com.syrania.unified.mobile.data.ws.ChatWs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 聊天详情
 *  - load(id) — 拉消息 + 客户档案(并行)
 *  - reply(text) — 管理员发送, body {"content":"...","fromRole":"admin"}
 *  - 监听 WS 事件, 仍停留在该会话时刷新消息与群聊
 */
class ChatDetailViewModel : ViewModel() {
    /**
     * Single source of truth for the screen. Its sessionId starts at 0, and toggleAi,
     * submitCollabAction and createGroup treat any id at or below 0 as no session loaded.
     */
    private val _state = MutableStateFlow(DetailState(sessionId = 0L))
    val state: StateFlow<DetailState> = _state
    /**
     * Eight extra buffer slots let a few emits go through without suspending while the collector
     * is slow. Once the slots are full, emit suspends and tryEmit fails.
     */
    private val _toasts = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val toasts: SharedFlow<String> = _toasts
    /**
     * Together with eventSessionId, this makes sure at most one WebSocket collector runs, and that
     * it is bound to the session it was started for.
     */
    private var eventJob: Job? = null
    private var eventSessionId: Long? = null

    /**
     * Starts three independent network loads (messages, customer profile, groups) in parallel and
     * makes sure the event collector is running. Calling it again with the same id refreshes the
     * data without blanking the screen.
     */
    fun load(id: Long) {
        // Computed before the update so the branch below compares against the session shown before
        // this call.
        val changedSession = state.value.sessionId != id
        _state.update { cur ->
            if (changedSession) {
                cur.copy(
                    sessionId = id,
                    messages = emptyList(),
                    session = null,
                    customer = null,
                    replying = false,
                    sourceNote = "",
                    fromCache = false,
                    customerSourceNote = "",
                    customerFromCache = false,
                    groups = emptyList(),
                    groupsSourceNote = ""
                )
            } else {
                // Same session: existing messages, customer and groups stay visible until fresh
                // data replaces them.
                cur.copy(sessionId = id)
            }
        }
        // Message load. On failure it tries the local cache, and only if there is no cache does it
        // show an error note. Each branch first checks that the session is still current.
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.messages(id, 200) }
                .onSuccess { resp ->
                    if (!isCurrentSession(id)) return@launch
                    // A null message list from the server is treated as empty, and that empty list
                    // is also what gets cached.
                    val list = resp.messages ?: emptyList()
                    _state.update {
                        it.copy(
                            messages = list,
                            session = resp.session,
                            sourceNote = "",
                            fromCache = false
                        )
                    }
                    // The cache is written only after a successful fetch, so the failure path
                    // below always shows the last good server copy.
                    ChatMessageCacheStore.save(id, list, resp.session)
                }
                .onFailure { e ->
                    if (!isCurrentSession(id)) return@launch
                    val cached = ChatMessageCacheStore.load(id)
                    // Checked again after the cache read, so cached data for a session the user
                    // has already left is not applied.
                    if (!isCurrentSession(id)) return@onFailure
                    if (cached != null) {
                        _state.update {
                            it.copy(
                                messages = cached.messages,
                                session = cached.session,
                                sourceNote = "网络异常，显示消息缓存 · ${formatChatCacheTime(cached.cachedAt)}",
                                fromCache = true
                            )
                        }
                    } else {
                        // The error text uses the exception message, then its class name, then a
                        // fixed fallback. The session field is left untouched.
                        _state.update {
                            it.copy(
                                messages = emptyList(),
                                sourceNote = "消息暂不可用: ${e.message ?: e::class.simpleName ?: "网络异常"}",
                                fromCache = false
                            )
                        }
                    }
                }
            // Runs after either outcome of the fetch, but only while still on this session. Its
            // own failure is ignored.
            if (isCurrentSession(id)) runCatching { NetworkModule.chatApi.markRead(id) }
        }
        // Customer profile load, following the same success, cache, then error pattern as the
        // message load.
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.customerContext(id) }
                .onSuccess { resp ->
                    if (!isCurrentSession(id)) return@launch
                    val ctx = resp.data
                    _state.update {
                        it.copy(
                            customer = ctx,
                            customerSourceNote = "",
                            customerFromCache = false
                        )
                    }
                    // A null profile from the server clears the on-screen customer but leaves any
                    // earlier cached profile in place.
                    if (ctx != null) ChatCustomerContextCacheStore.save(id, ctx)
                }
                .onFailure { e ->
                    if (!isCurrentSession(id)) return@launch
                    val cached = ChatCustomerContextCacheStore.load(id)
                    if (!isCurrentSession(id)) return@onFailure
                    if (cached != null) {
                        _state.update {
                            it.copy(
                                customer = cached.customer,
                                customerSourceNote = "网络异常，显示客户档案缓存 · ${formatChatCacheTime(cached.cachedAt)}",
                                customerFromCache = true
                            )
                        }
                        // Unlike the message path, falling back to the profile cache also produces
                        // a toast.
                        _toasts.emit("已显示客户档案缓存")
                    } else {
                        _state.update {
                            it.copy(
                                customer = null,
                                customerSourceNote = "客户档案暂不可用: ${e.message ?: e::class.simpleName ?: "网络异常"}",
                                customerFromCache = false
                            )
                        }
                    }
                }
        }
        refreshGroups(id)
        ensureEventCollector(id)
    }

    /**
     * Reuses the running collector when it is active for the same id. Otherwise it cancels the old
     * one and starts a new collector.
     */
    private fun ensureEventCollector(id: Long) {
        if (eventJob?.isActive == true && eventSessionId == id) return
        eventJob?.cancel()
        eventSessionId = id
        eventJob = viewModelScope.launch {
            ChatWs.events.collect {
                // Events whose text begins with "__" are skipped. Any other event re-fetches
                // messages and groups for whatever session is current.
                if (!it.startsWith("__") && isCurrentSession(id)) {
                    refreshMessages()
                    refreshGroups()
                }
            }
        }
    }

    private fun isCurrentSession(id: Long): Boolean = state.value.sessionId == id

    /**
     * The default id is read from the state at call time, so event-driven refreshes follow the
     * current session. Failures are silently ignored here.
     */
    private fun refreshMessages(id: Long = state.value.sessionId) {
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.messages(id, 200) }
                .onSuccess { resp ->
                    if (!isCurrentSession(id)) return@launch
                    val list = resp.messages ?: emptyList()
                    _state.update { it.copy(messages = list, sourceNote = "", fromCache = false) }
                    // The cache stores the session object already in the state, because this
                    // refresh does not replace it from the response.
                    ChatMessageCacheStore.save(id, list, state.value.session)
                }
        }
    }

    private fun refreshGroups(id: Long = state.value.sessionId) {
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.groups(id) }
                .onSuccess { resp ->
                    if (!isCurrentSession(id)) return@launch
                    // Missing data or a missing groups list both become an empty list, e.g. 3
                    // groups give the note "已创建 3 个内部群聊" and 0 groups give an empty note.
                    val groups = resp.data?.groups.orEmpty()
                    _state.update {
                        it.copy(
                            groups = groups,
                            groupsSourceNote = if (groups.isEmpty()) "" else "已创建 ${groups.size} 个内部群聊"
                        )
                    }
                }
                .onFailure { e ->
                    if (!isCurrentSession(id)) return@launch
                    // On failure only the note changes, so groups already shown stay on screen.
                    _state.update {
                        it.copy(groupsSourceNote = "内部群聊暂不可用: ${e.message ?: e::class.simpleName ?: "网络异常"}")
                    }
                }
        }
    }

    /**
     * Sends the trimmed text as an admin reply. The replying flag blocks a second send until this
     * one finishes.
     */
    fun reply(content: String, onSent: () -> Unit = {}) {
        val text = content.trim()
        if (text.isBlank() || state.value.replying) return
        val sid = state.value.sessionId
        // Set before the coroutine starts, so a quick second tap already sees replying as true.
        _state.update { it.copy(replying = true) }
        viewModelScope.launch {
            runCatching {
                NetworkModule.chatApi.reply(sid, mapOf("content" to text, "fromRole" to "admin"))
            }.onSuccess { resp ->
                if (!isCurrentSession(sid)) return@launch
                // A response code other than 0 counts as failure even though the call returned.
                // onSent runs only on code 0.
                if (resp.code != 0) _toasts.emit("发送失败: ${resp.msg ?: "请重试"}")
                else { _toasts.emit("已发送"); onSent(); refreshMessages(sid) }
            }.onFailure { e ->
                if (isCurrentSession(sid)) {
                    _toasts.emit("发送失败: ${e.message ?: e::class.simpleName ?: "网络异常"}")
                }
            }
            // Reset only while still on this session. If the session changed, load has already set
            // replying to false.
            if (isCurrentSession(sid)) _state.update { it.copy(replying = false) }
        }
    }

    /**
     * Optimistic toggle: it flips aiHandled in the local session map at once and restores the
     * previous value if the server rejects the change or the call throws.
     */
    fun toggleAi() {
        val sid = state.value.sessionId
        if (sid <= 0L) return
        // For example, if aiHandled is not exactly true, currentAi is false and nextAi is true. A
        // later failure puts false back.
        val currentAi = state.value.session?.firstBool("aiHandled") == true
        val nextAi = !currentAi
        // If no session map is loaded yet, the state session stays null and only the server call
        // takes effect.
        _state.update { cur ->
            cur.copy(session = cur.session?.toMutableMap()?.apply { put("aiHandled", nextAi) })
        }
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.aiToggle(sid) }
                .onSuccess { resp ->
                    if (!isCurrentSession(sid)) return@launch
                    if (resp.code != 0) {
                        _state.update { cur ->
                            cur.copy(session = cur.session?.toMutableMap()?.apply { put("aiHandled", currentAi) })
                        }
                        _toasts.emit("切换失败: ${resp.msg ?: "请重试"}")
                    } else {
                        _toasts.emit(if (nextAi) "已开启 AI 接管" else "已切换为人工接手")
                        // Messages are re-fetched after a successful switch. The local aiHandled
                        // value is not re-read from the server here.
                        refreshMessages(sid)
                    }
                }
                .onFailure { e ->
                    if (!isCurrentSession(sid)) return@launch
                    _state.update { cur ->
                        cur.copy(session = cur.session?.toMutableMap()?.apply { put("aiHandled", currentAi) })
                    }
                    _toasts.emit("切换失败: ${e.message ?: e::class.simpleName ?: "网络异常"}")
                }
        }
    }

    /**
     * Submits a collaborative action for the current session. Server and network errors go to the
     * caller's onFailure instead of the toast flow.
     */
    fun submitCollabAction(
        request: ChatCollabActionReq,
        onSuccess: (ChatCollabActionData?) -> Unit = {},
        onFailure: (String) -> Unit = {}
    ) {
        val sid = state.value.sessionId
        // Does nothing when no session is loaded or the trimmed content is empty, so no callback
        // runs either.
        if (sid <= 0L || request.content.trim().isBlank()) return
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.submitCollabAction(sid, request) }
                .onSuccess { resp ->
                    if (!isCurrentSession(sid)) return@launch
                    if (resp.code != 0) {
                        // The server's msg is passed through, with a fixed fallback text when it
                        // is null.
                        onFailure(resp.msg ?: "提交失败")
                    } else {
                        _toasts.emit(collabSuccessText(request.type, resp.data))
                        onSuccess(resp.data)
                        refreshMessages(sid)
                    }
                }
                .onFailure { e ->
                    if (!isCurrentSession(sid)) return@launch
                    onFailure(e.message ?: e::class.simpleName ?: "网络异常")
                }
        }
    }

    /**
     * Creates an internal group for the current session. It needs at least one member id,
     * otherwise it returns without calling back.
     */
    fun createGroup(
        request: ChatGroupReq,
        onSuccess: (ChatGroupData?) -> Unit = {},
        onFailure: (String) -> Unit = {}
    ) {
        val sid = state.value.sessionId
        if (sid <= 0L || request.memberIds.isEmpty()) return
        viewModelScope.launch {
            runCatching { NetworkModule.chatApi.createGroup(sid, request) }
                .onSuccess { resp ->
                    if (!isCurrentSession(sid)) return@launch
                    if (resp.code != 0) {
                        onFailure(resp.msg ?: "群聊创建失败")
                    } else {
                        _toasts.emit("内部群聊已创建")
                        onSuccess(resp.data)
                        // Groups and messages are refreshed, so the new group's note and any
                        // server-side message both appear.
                        refreshGroups(sid)
                        refreshMessages(sid)
                    }
                }
                .onFailure { e ->
                    if (!isCurrentSession(sid)) return@launch
                    onFailure(e.message ?: e::class.simpleName ?: "网络异常")
                }
        }
    }

    /**
     * Deletes both local caches for the current session and blanks the cached parts of the state.
     * Groups and the session object are kept.
     */
    fun clearLocalViewCache() {
        val sid = state.value.sessionId
        ChatMessageCacheStore.clear(sid)
        ChatCustomerContextCacheStore.clear(sid)
        _state.update {
            it.copy(
                messages = emptyList(),
                sourceNote = "",
                fromCache = false,
                customer = null,
                customerSourceNote = "",
                customerFromCache = false
            )
        }
        // tryEmit is used because this function does not suspend. If the buffer is full, the toast
        // is dropped instead of waiting.
        _toasts.tryEmit("本机视图缓存已清理")
    }
}
