/*
 * Holds the staff list screen state as read-only StateFlows backed by private mutable flows, and
 * fills it from the core API with a fallback to a local cache. load() calls staff(100), shows the
 * result and saves a non-empty list to StaffCacheStore. On any thrown error it shows the cached
 * list with its cache time, or clears the list and publishes the error message when no cache
 * exists. The loading flag is set for the span of each load, and setQuery only stores the text it
 * is given.
 */
package com.syrania.unified.mobile.ui.screens.staff

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.StaffCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StaffVM : ViewModel() {
    private val _items = MutableStateFlow<List<Map<String, Any?>>>(emptyList())
    private val _query = MutableStateFlow("")
    private val _loading = MutableStateFlow(false)
    private val _sourceNote = MutableStateFlow("")
    private val _errorMsg = MutableStateFlow("")

    val items: StateFlow<List<Map<String, Any?>>> = _items
    val query: StateFlow<String> = _query
    val loading: StateFlow<Boolean> = _loading
    val sourceNote: StateFlow<String> = _sourceNote
    val errorMsg: StateFlow<String> = _errorMsg

    fun setQuery(q: String) {
        _query.value = q
    }

    /**
     * Each call launches a new coroutine in viewModelScope and earlier calls are not cancelled, so
     * when loads overlap, whichever finishes last sets the final state.
     */
    fun load() {
        viewModelScope.launch {
            _loading.value = true
            _errorMsg.value = ""
            try {
                val resp = NetworkModule.coreApi.staff(100)
                // A non-zero code is thrown as an exception so it takes the same cache fallback
                // path as a network failure; for example, code=5 yields a message that carries 5.
                if (resp.code != 0) throw IllegalStateException("加载失败(code=${resp.code})")
                val data = resp.data ?: emptyList()
                _items.value = data
                // Empty results are shown but not saved, so the last non-empty cached list stays
                // available for the fallback.
                if (data.isNotEmpty()) {
                    StaffCacheStore.save(data)
                }
                _sourceNote.value = if (data.isNotEmpty()) "已同步 ${data.size} 位业务员" else ""
            } catch (e: Throwable) {
                // Fall back to the last cached staff list when the request fails
                val cached = StaffCacheStore.load()
                if (cached != null) {
                    _items.value = cached.items
                    _sourceNote.value = "网络异常，显示业务员缓存 · ${formatStaffCacheTime(cached.cachedAt)}"
                } else {
                    _items.value = emptyList()
                    _sourceNote.value = ""
                    // The error text is shown only when no cache exists; when a cache exists, only
                    // the source note reports the network problem.
                    _errorMsg.value = e.message ?: "加载失败"
                }
            }
            _loading.value = false
        }
    }
}
