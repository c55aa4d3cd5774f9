/*
 * Keeps the partner screen state in private mutable flows exposed as read-only StateFlows, and
 * fills it in load(). load() runs in the ViewModel scope: it sets the loading flag, clears the
 * error, then branches on the stored user role. A partner-role user gets its own workbench reduced
 * to one map tagged with __mode "self", while other roles fetch up to 100 partners and cache them
 * when the list is non-empty. Any failure shows the cached list, or else empties the list and sets
 * the error text.
 */
package com.syrania.unified.mobile.ui.screens.partner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.PartnerCacheStore
import com.syrania.unified.mobile.data.local.TokenStore

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PartnerVM : ViewModel() {
  private val _items: MutableStateFlow<List<Map<String, Any?>>> = MutableStateFlow(emptyList())

  val items: StateFlow<List<Map<String, Any?>>> = _items

  private val _query: MutableStateFlow<String> = MutableStateFlow("")

  val query: StateFlow<String> = _query

  private val _loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

  val loading: StateFlow<Boolean> = _loading

  private val _sourceNote: MutableStateFlow<String> = MutableStateFlow("")

  val sourceNote: StateFlow<String> = _sourceNote

  private val _errorMsg: MutableStateFlow<String> = MutableStateFlow("")

  val errorMsg: StateFlow<String> = _errorMsg

  /**
   * Only stores the text; load() does not read the query.
   */
  fun setQuery(q: String) {
    _query.value = q
  }

  fun load() {
    viewModelScope.launch {
      _loading.update { true }
      _errorMsg.update { "" }
      runCatching {
        // The comparison ignores case, so "Partner" or "PARTNER" also takes the workbench branch.
        if (TokenStore.getUserRoleSync().equals("partner", ignoreCase = true)) {
          // A partner only sees its own workbench, flattened into a single item
          val data = NetworkModule.coreApi.partnerWorkbench().data ?: emptyMap()
          // A missing or non-map profile becomes an empty map, so every profile field below is
          // null except companyName, which falls back to a default title.
          val profile = data["profile"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
          val self: Map<String, Any?> = mapOf(
            "__mode" to "self",
            "companyName" to (profile["companyName"] ?: "合作商工作台"),
            "level" to profile["level"],
            "status" to profile["status"],
            "brand" to profile["brand"],
            "promoteCode" to profile["promoteCode"],
            "todayAmt" to data["todayAmt"],
            "todayOrders" to data["todayOrders"],
            "monthAmt" to data["monthAmt"],
            "pendingShip" to data["pendingShip"],
            "pendingRefund" to data["pendingRefund"],
            "myCustomers" to data["myCustomers"],
            "comTotal" to data["comTotal"],
            "comPending" to data["comPending"],
            "comPaid" to data["comPaid"],
          )
          _items.update { listOf(self) }
          _sourceNote.update { "合作商隔离工作台 · 仅显示本人订单、客户、佣金和门店资料" }
        } else {
          val res = NetworkModule.coreApi.partners(100)
          // A non-zero code is turned into an exception so it reaches onFailure and the cache
          // fallback, the same as a network error.
          if (res.code != 0) throw IllegalStateException("加载失败(code=${res.code})")
          val data = res.data ?: emptyList()
          _items.update { data }
          // An empty result is shown but not saved, so an earlier non-empty cache stays available
          // for a later fallback.
          if (data.isNotEmpty()) {
            PartnerCacheStore.save(data)
          }
          _sourceNote.update { if (data.isNotEmpty()) "已同步 ${data.size} 个合作商" else "" }
        }
      }.onFailure { e ->
        // Fall back to the cached partner list when the request fails
        val snapshot = PartnerCacheStore.load()
        if (snapshot != null) {
          _items.update { snapshot.items }
          _sourceNote.update { "网络异常，显示合作商缓存 · " + formatPartnerCacheTime(snapshot.cachedAt) }
        } else {
          _items.update { emptyList() }
          _sourceNote.update { "" }
          _errorMsg.update { e.message ?: "加载失败" }
        }
      }
      // Runs after both success and fallback, because runCatching keeps the exception instead of
      // rethrowing it.
      _loading.update { false }
    }
  }
}
