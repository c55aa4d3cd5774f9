/*
 * Holds customer-list screen state in StateFlows and fills it from the core API, falling back to a
 * local cache when loading fails. setQ only stores the search text, so load must be called after
 * it. load keeps rows whose role is "customer", filters them locally by the query and caches
 * non-empty results under that query.
 */
package com.syrania.unified.mobile.ui.screens.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.CustomerCacheStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CustomerVM : ViewModel() {
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query
    fun setQ(q: String) { _query.value = q }

    private val _items = MutableStateFlow<List<Map<String, Any?>>>(emptyList())
    val items: StateFlow<List<Map<String, Any?>>> = _items

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _sourceNote = MutableStateFlow("")
    val sourceNote: StateFlow<String> = _sourceNote

    private val _errorMsg = MutableStateFlow("")
    val errorMsg: StateFlow<String> = _errorMsg

    /**
     * Cancelled and replaced on each load, so a slower earlier request cannot overwrite newer
     * results.
     */
    private var loadJob: Job? = null

    fun load() {
        _loading.value = true
        _errorMsg.value = ""
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The trimmed query is read once, so the filter, the cache save and the fallback all
            // use the same key even if setQ runs mid-request; " ann " becomes "ann".
            val query = _query.value.trim()
            runCatching {
                val res = NetworkModule.coreApi.customers(null, 500)
                // A non-zero code is turned into an exception so it takes the same cache-fallback
                // path as a network error.
                if (res.code != 0) throw IllegalStateException("加载失败(code=${res.code})")
                // 仅保留顾客，再按关键字本地筛选
                val filtered = (res.data ?: emptyList())
                    .filter { it["role"]?.toString().orEmpty() == "customer" }
                    .let { rows ->
                        if (query.isBlank()) rows else {
                            rows.filter {
                                val name = it["name"]?.toString().orEmpty()
                                val realName = it["realName"]?.toString().orEmpty()
                                val nickname = it["nickname"]?.toString().orEmpty()
                                val phone = it["phone"]?.toString().orEmpty()
                                // Case-insensitive substring match on any of the four fields;
                                // "ann" matches nickname "Joanna".
                                name.contains(query, ignoreCase = true) ||
                                    realName.contains(query, ignoreCase = true) ||
                                    nickname.contains(query, ignoreCase = true) ||
                                    phone.contains(query, ignoreCase = true)
                            }
                        }
                    }
                _items.value = filtered
                // Empty results are never saved to the cache.
                if (filtered.isNotEmpty()) {
                    CustomerCacheStore.save(query, filtered)
                }
                _sourceNote.value = if (filtered.isNotEmpty()) "已同步 ${filtered.size} 位顾客" else ""
            }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    // Cancellation is rethrown before this point, so a superseded job neither
                    // touches state nor resets loading, which the newer job owns.
                    val cached = CustomerCacheStore.load(query)
                    if (cached != null) {
                        _items.value = cached.items
                        // exactMatch picks between two note wordings, followed by the formatted
                        // cache time.
                        _sourceNote.value = "网络异常，显示${if (cached.exactMatch) "当前搜索" else "最近"}缓存 · ${formatCustomerCacheTime(cached.cachedAt)}"
                    } else {
                        _items.value = emptyList()
                        _sourceNote.value = ""
                        _errorMsg.value = error.message ?: "加载失败"
                    }
                }
            _loading.value = false
        }
    }
}
