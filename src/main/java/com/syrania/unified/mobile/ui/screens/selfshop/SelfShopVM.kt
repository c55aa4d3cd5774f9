/*
 * Loads a store list for a screen and exposes it, with loading, source-note and error text, as
 * read-only state flows. load() fetches up to 100 stores from the core API and caches any
 * non-empty result. On any failure it shows the cached snapshot instead, and sets an error only
 * when no snapshot exists. The query flow is stored beside the list but is not applied to the
 * items here.
 */
package com.syrania.unified.mobile.ui.screens.selfshop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.SelfShopCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SelfShopVM : ViewModel() {
    private val _items     = MutableStateFlow<List<Map<String,Any?>>>(emptyList())
    val items: StateFlow<List<Map<String,Any?>>> = _items

    private val _query     = MutableStateFlow("")
    val query: StateFlow<String> = _query

    private val _loading   = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _sourceNote = MutableStateFlow("")
    val sourceNote: StateFlow<String> = _sourceNote

    private val _errorMsg  = MutableStateFlow("")
    val errorMsg: StateFlow<String> = _errorMsg

    fun setQuery(q: String) { _query.value = q }

    fun load() {
        viewModelScope.launch {
            _loading.value = true
            _errorMsg.value = ""
            runCatching {
                val res = NetworkModule.coreApi.stores(100)
                // A non-zero response code counts as a failure, so it takes the same cache
                // fallback path as a network exception; for example, code=5 throws with 5 in the
                // message.
                if (res.code != 0) throw IllegalStateException("加载失败(code=${res.code})")
                val list = res.data ?: emptyList()
                _items.value = list
                // Only a non-empty list overwrites the cache, so an empty reply keeps the last
                // good snapshot for later fallbacks.
                if (list.isNotEmpty()) SelfShopCacheStore.save(list)
                _sourceNote.value = if (list.isNotEmpty()) "已同步 ${list.size} 家自营店" else ""
            }.onFailure { t ->
                // Fall back to the cached list when the request fails
                val snap = SelfShopCacheStore.load()
                if (snap != null) {
                    _items.value = snap.items
                    _sourceNote.value = "网络异常，显示自营店缓存 · ${formatSelfShopCacheTime(snap.cachedAt)}"
                } else {
                    _items.value = emptyList()
                    _sourceNote.value = ""
                    _errorMsg.value = t.message ?: "加载失败"
                }
            }
            // This line runs on both success and failure because runCatching catches every error.
            _loading.value = false
        }
    }
}
