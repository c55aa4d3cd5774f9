/*
 * Loads a finance summary map from the core API and exposes it, with a source note and an error
 * message, as state flows for the UI. Each call to load() clears the error first. On success it
 * publishes the summary and caches it when it is non-empty. On failure it falls back to the cached
 * copy.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.SummaryCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FinanceVM : ViewModel() {
    private val _data = MutableStateFlow<Map<String, Any>>(emptyMap())
    val data: StateFlow<Map<String, Any>> = _data

    private val _sourceNote = MutableStateFlow("")
    val sourceNote: StateFlow<String> = _sourceNote

    private val _errorMsg = MutableStateFlow("")
    val errorMsg: StateFlow<String> = _errorMsg

    fun load() {
        viewModelScope.launch {
            _errorMsg.value = ""
            // A null data field becomes an empty map, so an empty success clears the shown summary
            // and the note and leaves the cache untouched.
            runCatching { NetworkModule.coreApi.financeSummary().data ?: emptyMap() }
                .onSuccess { summary ->
                    _data.value = summary
                    if (summary.isNotEmpty()) {
                        SummaryCacheStore.save("finance_summary", summary)
                    }
                    _sourceNote.value = if (summary.isNotEmpty()) "已同步财务概览" else ""
                }
                .onFailure {
                    // Fall back to the cached summary before reporting the error
                    val cached = SummaryCacheStore.load("finance_summary")
                    if (cached != null) {
                        _data.value = cached.data
                        _sourceNote.value = "网络异常，显示财务缓存 · ${formatFinanceCacheTime(cached.cachedAt)}"
                    } else {
                        _data.value = emptyMap()
                        _sourceNote.value = ""
                        // Only this branch sets an error; a cache hit shows the failure solely
                        // through the source note.
                        _errorMsg.value = it.message ?: "加载失败"
                    }
                }
        }
    }
}
