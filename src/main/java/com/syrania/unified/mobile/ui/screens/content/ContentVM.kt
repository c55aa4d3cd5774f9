/*
 * Keeps the article screen's state in StateFlows and runs API calls in viewModelScope. load
 * fetches the list; publish, unpublish and delete go through act, which holds busyId during one
 * action and reloads on success. Failures become a toast that the UI clears via clearToast.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syrania.unified.mobile.data.api.WebsiteActionResp
import com.syrania.unified.mobile.data.api.WebsiteApi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentVM : ViewModel() {
    private val api = WebsiteApi.instance

    private val _list = MutableStateFlow<List<Map<String, Any?>>>(emptyList())
    val list: StateFlow<List<Map<String, Any?>>> = _list

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    // 首次拉取是否已完成（用于区分“加载中”与“真·空态”）
    private val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded

    // 当前正在操作（发布/下线/删除）的文章 id，非 0 即忙——防并发、防误操作
    private val _busyId = MutableStateFlow(0L)
    val busyId: StateFlow<Long> = _busyId

    private val _toast = MutableStateFlow<String?>(null)
    val toast: StateFlow<String?> = _toast

    fun clearToast() { _toast.value = null }

    fun load() {
        viewModelScope.launch {
            _loading.value = true
            // runCatching turns any thrown exception into null, which selects the network-error
            // branch.
            val r = runCatching { api.listArticles() }.getOrNull()
            when {
                // A failed response keeps the previous list.
                r?.code == 0 -> _list.value = r.data ?: emptyList()
                r != null -> _toast.value = r.msg ?: "加载文章失败"
                else -> _toast.value = "网络异常，请下拉重试"
            }
            _loading.value = false
            // Set after every attempt, failed or not, so the screen can tell a real empty state
            // from loading.
            _loaded.value = true
        }
    }

    fun publish(id: Long) = act(id) { api.publishArticle(id) }
    fun unpublish(id: Long) = act(id) { api.unpublishArticle(id) }
    fun delete(id: Long) = act(id) { api.deleteArticle(id) }

    /** 统一的“动作-刷新”流程：忙碌互斥 + 成功后重载列表 + 失败给 toast。 */
    private fun act(id: Long, block: suspend () -> WebsiteActionResp) {
        // Ids of zero or below are ignored, and while busyId is nonzero (say 3) a tap on article 7
        // does nothing.
        if (id <= 0 || _busyId.value != 0L) return
        viewModelScope.launch {
            _busyId.value = id
            val r = runCatching { block() }.getOrNull()
            // load() starts its own coroutine, so busyId returns to 0 without waiting for the
            // refreshed list.
            if (r?.code == 0) load() else _toast.value = r?.msg ?: "操作失败，请重试"
            _busyId.value = 0
        }
    }
}
