/*
 * Keeps the chat session screen's state and reloads it whenever a filter changes. Each load first
 * fetches overview stats, then the session list. It sorts and groups the rows by segment and saves
 * them to ChatSessionCacheStore. If the list request fails, it falls back to that cache. A serial
 * number plus the scope and category captured at call time let a newer load discard the results of
 * an older one. start() must be called to trigger the first load and to subscribe once to ChatWs
 * events.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.ChatSessionRow
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ChatSessionCacheStore
import com.syrania.unified.mobile.data.ws.ChatWs
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    internal val _state = MutableStateFlow(ChatState())
    val state: StateFlow<ChatState> = _state
    /**
     * The extra buffer lets up to 8 toast messages queue for a slow collector before emit suspends
     * the loading coroutine.
     */
    internal val _toasts = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val toasts: SharedFlow<String> = _toasts

    private var started = false
    /**
     * Incremented by every load() call, so only the most recent call counts as current in
     * isCurrentLoad.
     */
    private var loadSerial = 0

    fun start() {
        if (started) {
            // A repeated start() reloads only when nothing is loading and no load has ever
            // finished, since lastLoadedAt is set on success and on failure alike.
            if (!_state.value.loading && _state.value.lastLoadedAt == 0L) load()
            return
        }
        started = true
        load()
        // Launched only once thanks to the started flag, so ChatWs events are never collected
        // twice; viewModelScope ends the collection when the ViewModel is cleared.
        viewModelScope.launch {
            ChatWs.events.collect(ChatViewModelStartCollector(this@ChatViewModel))
        }
    }

    /** Switch between 全部 / 今日; clears 仅看星标. */
    fun setScope(s: String) {
        // The same scope still reloads if the starred filter was on, because the filter has to be
        // cleared.
        if (_state.value.scope == s && !_state.value.starredOnly) return
        _state.update { it.copy(scope = s, starredOnly = false) }
        load()
    }

    /** Tap a stats card — 全部 / 今日 / 星标. */
    fun setTab(tab: String) {
        // Any unrecognised tab falls back to the plain all-sessions view; unlike setScope, this
        // always reloads.
        _state.update {
            when (tab) {
                "starred" -> it.copy(scope = "all", starredOnly = true)
                "today" -> it.copy(scope = "today", starredOnly = false)
                else -> it.copy(scope = "all", starredOnly = false)
            }
        }
        load()
    }

    /** Flip the session.starred flag — optimistic with rollback on error. */
    fun toggleStar(row: ChatSessionRow) {
        // A null starred value counts as not starred, so the first toggle sets it to true.
        val next = !(row.starred ?: false)
        // Optimistic
        _state.update { st ->
            st.copy(groups = st.groups.mapValues { (_, list) ->
                list.map { if (it.id == row.id) it.copy(starred = next) else it }
            })
        }
        // The list already shows the new flag before the request runs; toggleStarBody gets both
        // the row and the target value.
        viewModelScope.launch { toggleStarBody(row, next) }
    }

    fun setCat(c: String) {
        if (_state.value.cat == c) return
        _state.update { it.copy(cat = c) }
        load()
    }

    fun setSearch(q: String) {
        // Only stores the text; nothing is fetched until runSearch() calls load().
        _state.update { it.copy(searchQuery = q) }
    }

    fun runSearch() {
        load()
    }

    fun clearFilters() {
        // starredOnly is left as it is, so a starred filter survives clearing.
        _state.update { it.copy(scope = "all", cat = "all", searchQuery = "") }
        load()
    }

    fun toggleStatus(st: String) {
        _state.update { s ->
            val next = if (st in s.expandedStatuses) s.expandedStatuses - st else s.expandedStatuses + st
            // Tapping an open segment removes it and sets expandedStatus to empty; tapping a
            // closed one adds it and makes it expandedStatus. Setting firstLoadDone stops a later
            // first-load default from overwriting the user's choice.
            s.copy(expandedStatuses = next, expandedStatus = if (st in s.expandedStatuses) "" else st, firstLoadDone = true)
        }
    }

    /**
     * Passing showToast lets a successful retry confirm itself with a row count.
     */
    fun retry() = load(showToast = true)

    fun load(showToast: Boolean = false) {
        // The filters are captured now, so the request uses the values from the moment of the call
        // even if the user changes them while it runs.
        val mySerial = ++loadSerial
        val myScope = _state.value.scope
        val myCat = _state.value.cat
        val myQuery = _state.value.searchQuery
        val myStarred = _state.value.starredOnly

        _state.update { it.copy(loading = true, errorMsg = null) }
        viewModelScope.launch {
            var statsErrorMsg: String? = null
            // 0. Stats
            try {
                // A failed overview does not abort the load; its message is held back and shown at
                // the end.
                val ovResp = NetworkModule.chatApi.overview()
                val ov = ovResp.data
                // Missing fields fall back to zero, false or empty, except reply3minRate, which
                // defaults to 100.0.
                if (isCurrentLoad(mySerial, myScope, myCat)) {
                    _state.update {
                        it.copy(
                            total = ov?.total ?: 0,
                            todoCount = (ov?.todoCount ?: 0L).toInt(),
                            todayNew = ov?.todayNew ?: 0L,
                            todayServed = ov?.todayServed ?: 0L,
                            unreadCount = ov?.unread ?: 0L,
                            waitTimeout = ov?.waitTimeout ?: 0L,
                            repliedCount = ov?.replied ?: 0L,
                            phoneAgentOnline = ov?.phoneAgentOnline ?: false,
                            reply3minRate = ov?.reply3minRate ?: 100.0,
                            overtime3min = ov?.overtime3min ?: 0L,
                            byCategory = ov?.byCategory ?: emptyMap(),
                            byStatus = ov?.byStatus ?: emptyMap(),
                        )
                    }
                }
            } catch (e: Throwable) {
                statsErrorMsg = "概览: ${e.message ?: e::class.simpleName}"
            }

            // 1. Sessions list → groups
            if (!isCurrentLoad(mySerial, myScope, myCat)) return@launch
            try {
                // Each "all" filter and a blank query are sent as null, starred is sent only when
                // true, and at most 200 sessions are requested.
                val sessions = NetworkModule.chatApi.list(
                    category = if (myCat != "all") myCat else null,
                    scope = if (myScope != "all") myScope else null,
                    q = myQuery.takeIf { it.isNotBlank() },
                    starred = if (myStarred) true else null,
                    limit = 200,
                ).data ?: emptyList()
                val rows = sortSessionsForQueue(sessions)
                // Checked again because the list request suspended, and a newer load may have
                // started meanwhile.
                if (!isCurrentLoad(mySerial, myScope, myCat)) return@launch
                val grouped = rows.groupBy { segmentOf(it) }
                // First load: "pending_reply" + "ongoing" open; "closed" also
                // open if it is non-empty and there are at most two segments.
                // Once the first load is done, expandedStatuses is preserved.
                _state.update { it.copy(
                    groups = grouped,
                    expandedStatuses = if (it.firstLoadDone) it.expandedStatuses else buildSet {
                        add("pending_reply"); add("ongoing")
                        // For example, with only pending_reply and closed present, grouped.size is
                        // 2, so closed opens too; with a third segment it stays folded.
                        if ((grouped["closed"]?.size ?: 0) > 0 && grouped.size <= 2) add("closed")
                    },
                    expandedStatus = it.expandedStatus,
                    loading = false,
                    lastLoadedAt = System.currentTimeMillis(),
                    errorMsg = null,
                    sourceNote = if (rows.isEmpty()) "" else "已同步 ${rows.size} 条会话",
                    fromCache = false,
                    firstLoadDone = true,
                ) }
                // Persist to cache; used as fallback when the list request fails.
                val snap = _state.value
                ChatSessionCacheStore.save(
                    scope = myScope, category = myCat, query = myQuery, items = rows,
                    total = snap.total, todoCount = snap.todoCount,
                    todayNew = snap.todayNew, todayServed = snap.todayServed,
                    unreadCount = snap.unreadCount, waitTimeout = snap.waitTimeout,
                    replied = snap.repliedCount, phoneAgentOnline = snap.phoneAgentOnline,
                    byCategory = snap.byCategory, byStatus = snap.byStatus,
                )
                // When the stats failed, the end-of-load stats message takes the place of this
                // success toast.
                if (showToast && statsErrorMsg == null) _toasts.emit("已刷新 · ${rows.size} 条会话")
            } catch (e: Throwable) {
                if (!isCurrentLoad(mySerial, myScope, myCat)) return@launch
                // Try cache fallback before surfacing the raw error.
                val cached = ChatSessionCacheStore.load(myScope, myCat, myQuery)
                if (cached != null) {
                    val rows = sortSessionsForQueue(cached.items)
                    val grouped = rows.groupBy { segmentOf(it) }
                    // Stats are restored from the cache too, replacing whatever the overview step
                    // just wrote.
                    _state.update { it.copy(
                        total = cached.total,
                        todoCount = cached.todoCount,
                        todayNew = cached.todayNew,
                        todayServed = cached.todayServed,
                        unreadCount = cached.unreadCount,
                        waitTimeout = cached.waitTimeout,
                        repliedCount = cached.replied,
                        phoneAgentOnline = cached.phoneAgentOnline,
                        byCategory = cached.byCategory,
                        byStatus = cached.byStatus,
                        groups = grouped,
                        expandedStatuses = if (it.firstLoadDone) it.expandedStatuses else buildSet {
                            add("pending_reply"); add("ongoing")
                            if ((grouped["closed"]?.size ?: 0) > 0 && grouped.size <= 2) add("closed")
                        },
                        loading = false,
                        lastLoadedAt = System.currentTimeMillis(),
                        errorMsg = null,
                        sourceNote = "网络异常，显示" + (if (cached.exactMatch) "当前筛选" else "最近") + "会话缓存 · ${formatChatCacheTime(cached.cachedAt)}",
                        fromCache = true,
                        firstLoadDone = true,
                    ) }
                    _toasts.emit("已显示会话缓存 · ${rows.size} 条")
                } else {
                    // Falls back from the exception message to its class name, then to a fixed
                    // text.
                    val msg = "加载失败: ${e.message ?: e::class.simpleName ?: "未知错误"}"
                    _state.update { it.copy(
                        loading = false, lastLoadedAt = System.currentTimeMillis(),
                        errorMsg = msg, sourceNote = "", fromCache = false,
                    ) }
                    _toasts.emit(msg)
                }
            }

            if (!isCurrentLoad(mySerial, myScope, myCat)) return@launch
            // The stats message is shown only when the list step left no error, so a failed load
            // does not produce two toasts.
            statsErrorMsg?.let { msg ->
                if (isCurrentLoad(mySerial, myScope, myCat) && _state.value.errorMsg == null) {
                    _toasts.emit(msg)
                }
            }
        }
    }

    private fun isCurrentLoad(serial: Int, scope: String, cat: String): Boolean {
        val current = _state.value
        // For example, load #3 for scope "today" is dropped once load #4 starts. The query and
        // starredOnly are not compared here; only the serial catches changes to them.
        return serial == loadSerial && current.scope == scope && current.cat == cat
    }
}
