/*
 * Loads the stats overview map from the core API into a StateFlow and caches non-empty results in
 * SummaryCacheStore under the key stats_overview. On any failure it falls back to the cached map,
 * with a note that carries the cache time. Without a cache it clears the data and publishes the
 * error message. Unlike the staff loader, it checks no response code and keeps no loading flag.
 */
package com.syrania.unified.mobile.ui.screens.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.SummaryCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StatsVM : ViewModel() {
    private val _data = MutableStateFlow<Map<String, Any>>(emptyMap())
    private val _sourceNote = MutableStateFlow("")
    private val _errorMsg = MutableStateFlow("")

    val data: StateFlow<Map<String, Any>> = _data
    val sourceNote: StateFlow<String> = _sourceNote
    val errorMsg: StateFlow<String> = _errorMsg

    fun load() {
        viewModelScope.launch {
            _errorMsg.value = ""
            // runCatching routes any exception from the request into onFailure; a null data field
            // is not treated as a failure and yields an empty map.
            runCatching {
                val resp = NetworkModule.coreApi.statsOverview()
                resp.data ?: emptyMap()
            }.onSuccess { data ->
                _data.value = data
                // Empty maps are shown but never saved, so they cannot overwrite the last useful
                // cached overview.
                if (data.isNotEmpty()) {
                    SummaryCacheStore.save("stats_overview", data)
                }
                _sourceNote.value = if (data.isNotEmpty()) "已同步统计概览" else ""
            }.onFailure { e ->
                // Fall back to the last cached overview when the request fails
                val cached = SummaryCacheStore.load("stats_overview")
                if (cached != null) {
                    _data.value = cached.data
                    _sourceNote.value = "网络异常，显示统计缓存 · ${formatStatsCacheTime(cached.cachedAt)}"
                } else {
                    _data.value = emptyMap()
                    _sourceNote.value = ""
                    _errorMsg.value = e.message ?: "加载失败"
                }
            }
        }
    }
}
