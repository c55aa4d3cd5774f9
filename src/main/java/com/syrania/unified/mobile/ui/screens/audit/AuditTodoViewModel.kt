/*
 * Holds the audit to-do list for two tabs, fetching pending or abnormal orders from the sales
 * audit API and exposing them through one state flow. Non-empty results are cached per tab. When a
 * fetch fails, the cached list is shown read-only with a note. Pass and reject remove the order
 * locally once the server answers code 0, and both are refused while the list comes from cache.
 */
package com.syrania.unified.mobile.ui.screens.audit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.AuditOrder
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.AuditTodoCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuditTodoViewModel : ViewModel() {

    private val _s = MutableStateFlow(AuditTodoState())
    val state: StateFlow<AuditTodoState> = _s

    /**
     * Each load increments this counter, and a finished request applies its result only if no
     * newer load has started, so quickly switching tabs cannot show a stale list.
     */
    private var loadSeq = 0

    fun setTab(i: Int) {
        // Reselecting the current tab does not trigger a reload.
        if (i == _s.value.tab) return
        _s.update { it.copy(tab = i) }
        load()
    }

    fun load() {
        _s.update { it.copy(loading = true) }
        val seq = ++loadSeq
        viewModelScope.launch {
            val tab = _s.value.tab
            val result = runCatching {
                // Tab 1 asks for abnormal orders only; any other tab passes null for the filter.
                val isAbn: Boolean? = if (tab == 1) true else null
                NetworkModule.salesAuditApi
                    .list(abnormal = isAbn)
                    .data ?: emptyList()
            }
            if (seq != loadSeq) return@launch
            result
                .onSuccess { list ->
                    if (list.isNotEmpty()) {
                        // Empty results are not cached, so an earlier non-empty cache stays
                        // available as a fallback.
                        AuditTodoCacheStore.save(tab, list)
                    }
                    _s.update {
                        it.copy(
                            orders = list,
                            sourceNote = if (list.isNotEmpty()) {
                                "已同步 ${list.size} 张${if (tab == 1) "异常单" else "待审单"}"
                            } else "",
                            fromCache = false
                        )
                    }
                }
                .onFailure {
                    // Any failure, including an exception caught by runCatching, falls back to
                    // this tab's cached list if one exists.
                    val cached = AuditTodoCacheStore.load(tab)
                    if (cached != null) {
                        _s.update {
                            it.copy(
                                orders = cached.items,
                                sourceNote = "网络异常，显示${if (tab == 1) "异常单" else "待审单"}缓存 · ${formatAuditCacheTime(cached.cachedAt)} · 仅供查看",
                                fromCache = true
                            )
                        }
                    } else {
                        _s.update {
                            it.copy(sourceNote = "", fromCache = false, toast = "加载失败,请下拉重试")
                        }
                    }
                }
            // Every outcome reaches this line except a superseded load, whose newer request clears
            // loading instead.
            _s.update { it.copy(loading = false) }
        }
    }

    fun pass(o: AuditOrder, operator: String) {
        // Server actions stay blocked until a later load resets fromCache to false.
        if (_s.value.fromCache) {
            _s.update { it.copy(toast = "缓存列表仅供查看,请刷新后再审核") }
            return
        }
        viewModelScope.launch {
            val r = runCatching {
                NetworkModule.salesAuditApi.pass(o.id, mapOf("operator" to operator))
            }.getOrNull()
            // A thrown exception yields a null response, which fails this check and shows the
            // network-error toast; on success the order is dropped locally instead of reloading.
            if (r?.code == 0) {
                _s.update { it.copy(orders = it.orders.filter { x -> x.id != o.id }, toast = "已通过 ${o.orderNo ?: ""}") }
            } else {
                _s.update { it.copy(toast = "通过失败: ${r?.msg ?: "网络异常"}") }
            }
        }
    }

    fun reject(o: AuditOrder, reason: String, operator: String) {
        if (_s.value.fromCache) {
            _s.update { it.copy(toast = "缓存列表仅供查看,请刷新后再审核") }
            return
        }
        viewModelScope.launch {
            val r = runCatching {
                NetworkModule.salesAuditApi.reject(o.id, mapOf("reason" to reason, "operator" to operator))
            }.getOrNull()
            if (r?.code == 0) {
                _s.update { it.copy(orders = it.orders.filter { x -> x.id != o.id }, toast = "已驳回 ${o.orderNo ?: ""}") }
            } else {
                _s.update { it.copy(toast = "驳回失败: ${r?.msg ?: "网络异常"}") }
            }
        }
    }

    fun clearToast() = _s.update { it.copy(toast = null) }
}
