/*
 * Loads the home screen in four requests run one after another in a single coroutine, merging each
 * result into one HomeState flow. Each request has its own runCatching, so a failure leaves
 * earlier fields as they are and later requests still run. Only the dashboard step saves its
 * result to the cache and reads it back on failure. The loading flag is cleared after all four
 * steps.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.SummaryCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state

    fun load() {
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            runCatching {
                val me = NetworkModule.empApi.me()
                val m = me["data"] as? Map<*, *>
                // When data or menus is absent, the menu list falls back to a single "*" entry.
                val menus = m?.get("menus") as? List<String> ?: listOf("*")
                val roleLabel = m?.get("roleLabel")?.toString().orEmpty()
                _state.update { it.copy(visibleMenus = menus, roleLabel = roleLabel) }
            }
            runCatching {
                val ov = NetworkModule.chatApi.overview()
                _state.update { it.copy(todoCount = (ov.data?.todoCount ?: 0L).toInt()) }
            }
            val dashResult = runCatching {
                NetworkModule.coreApi.dashboardOverview().data ?: emptyMap()
            }
            if (dashResult.isSuccess) {
                val data = dashResult.getOrThrow()
                // An empty map is not cached, so it never overwrites an earlier good snapshot, but
                // the state still shows the empty figures with sourceNote cleared.
                if (data.isNotEmpty()) SummaryCacheStore.save("home_dashboard", data)
                _state.update { it.withDashboard(data, sourceNote = "") }
            } else {
                // Fall back to the last cached dashboard when the request fails
                SummaryCacheStore.load("home_dashboard")?.let { cached ->
                    _state.update {
                        it.withDashboard(cached.data, sourceNote = "网络异常，显示经营缓存 · ${formatHomeCacheTime(cached.cachedAt)}")
                    }
                }
            }
            runCatching {
                val orders = NetworkModule.salesAuditApi.list().data ?: emptyList()
                // Every returned order counts as pending, and those with a non-blank holdReason
                // also count as abnormal; for example, 5 orders with 2 reasons give 5 and 2.
                _state.update { it.copy(auditPending = orders.size, auditAbnormal = orders.count { o -> !o.holdReason.isNullOrBlank() }) }
            }
            _state.update { it.copy(loading = false) }
        }
    }
}
