/*
 * Holds the order screen's state and runs its network calls. load fetches up to 200 orders and
 * caches a non-empty result; if the request fails, it shows the cached snapshot instead. Ship,
 * cancel, confirm, mark-paid, price and address actions all go through runOrderOp, which parses
 * the id, allows one action at a time through opBusyId, reports the outcome as a toast and reloads
 * the list on success. Contacting a customer has its own contactingId guard and hands off to
 * contactCustomerAction, which clears the guard and emits a session id or a toast.
 */
package com.syrania.unified.mobile.ui.screens.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.OrderApiClient
import com.syrania.unified.mobile.data.api.OrderOpResp
import com.syrania.unified.mobile.data.local.OrderCacheStore
import com.syrania.unified.mobile.ui.screens.customer.formatCustomerCacheTime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 订单卷行 VM：加载/搜索/排序的纯 Compose 化状态. */
class OrderViewModel : ViewModel() {

    /**
     * Internal rather than private so the top-level contactCustomerAction can clear contactingId
     * on it.
     */
    internal val _state = MutableStateFlow(OrderState())
    val state: StateFlow<OrderState> = _state

    /** 一次性 Toast 事件(操作结果反馈)：与 state 解耦, 避免重组重发. */
    internal val _toasts = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /**
     * With no replay, toasts emitted while nothing collects are lost; with a collector, up to 8
     * can wait before tryEmit starts dropping them.
     */
    val toasts: SharedFlow<String> = _toasts

    /** 打开会话事件. */
    internal val _openSession = MutableSharedFlow<Long>(extraBufferCapacity = 4)
    val openSession: SharedFlow<Long> = _openSession

    fun setTab(tab: Int) = _state.update { it.copy(tab = tab) }
    fun setQuery(q: String) = _state.update { it.copy(query = q) }
    fun toggleSort() = _state.update { it.copy(sortNewest = !it.sortNewest) }

    /**
     * 拉订单列表, pageSize 取 200.
     */
    fun load() {
        // Set before the coroutine starts so the loading state shows at once and a stale error is
        // cleared.
        _state.update { it.copy(loading = true, errorMsg = null) }
        viewModelScope.launch {
            // runCatching turns any thrown exception, such as a network failure, into the
            // onFailure branch below.
            runCatching { NetworkModule.coreApi.orders(null, 200) }
                .onSuccess { resp ->
                    val remote = resp.data ?: emptyList()
                    // 刷新成功 → 非空列表才落盘为缓存快照.
                    if (remote.isNotEmpty()) OrderCacheStore.save(remote)
                    // An empty response clears the list but is not cached, so an older snapshot
                    // survives for later fallbacks.
                    _state.update { it.copy(loading = false, all = remote, sourceNote = if (remote.isNotEmpty()) "已同步 ${remote.size} 张订单" else "") }
                }
                .onFailure { e ->
                    // 刷新失败 → 回退上次成功快照, 弱网下订单页不再空白报错; 无快照才如实显示错误.
                    val snap = OrderCacheStore.load()
                    if (snap != null) {
                        // The snapshot replaces the list and the error stays cleared; sourceNote
                        // carries the cache time instead.
                        _state.update { it.copy(loading = false, all = snap.items, errorMsg = null, sourceNote = "网络异常，显示订单缓存 · ${formatCustomerCacheTime(snap.cachedAt)}") }
                    } else {
                        // Without a snapshot, `all` keeps whatever list was already shown.
                        _state.update { it.copy(loading = false, errorMsg = e.message ?: "加载失败", sourceNote = "") }
                    }
                }
        }
    }

    /**
     * 联系客户: 标记 contactingId 后在后台发起会话.
     */
    fun contactCustomer(orderIdStr: String) {
        val orderId = orderIdStr.toLongOrNull()
        // An id such as "abc" gives null, so only a toast is shown and no request is made.
        if (orderId == null) { _toasts.tryEmit("订单号异常, 无法联系客户"); return }
        // A second tap while a contact request is pending returns silently; this guard is separate
        // from opBusyId.
        if (_state.value.contactingId != null) return   // 飞行中内核防连点
        _state.update { it.copy(contactingId = orderIdStr) }
        viewModelScope.launch {
            contactCustomerAction(orderId, this@OrderViewModel)
        }
    }

    private fun runOrderOp(orderIdStr: String, successText: String, block: suspend (Long) -> OrderOpResp?) {
        val orderId = orderIdStr.toLongOrNull()
        if (orderId == null) { _toasts.tryEmit("订单号异常, 无法操作"); return }
        // The guard covers the whole view model: while order 12 is being shipped, cancelling order
        // 34 is ignored without a toast.
        if (_state.value.opBusyId != null) return        // 飞行中内核防连点: 同一时刻只放一笔操作
        _state.update { it.copy(opBusyId = orderIdStr) }
        viewModelScope.launch {
            // 失败吞成 null, 与业务失败一并走失败提示.
            val resp = runCatching { block(orderId) }.getOrNull()
            // Cleared before the result is checked, so both success and failure unlock the next
            // action.
            _state.update { it.copy(opBusyId = null) }
            // A thrown exception leaves resp null and falls to the failure toast, the same as a
            // non-zero code.
            if (resp?.code == 0) {
                _toasts.tryEmit(successText)
                // 成功即重载列表
                load()
            } else {
                // A null or blank server message falls back to the generic text.
                _toasts.tryEmit(resp?.msg?.takeIf { it.isNotBlank() } ?: "操作失败, 请稍后重试")
            }
        }
    }

    /** 发货：{ orderId, expressCompany, trackingNumber }. */
    fun shipOrder(orderIdStr: String, company: String, no: String) =
        runOrderOp(orderIdStr, "已发货") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            body["expressCompany"] = company
            body["trackingNumber"] = no
            OrderApiClient.api.ship(body)
        }

    /** 取消订单：{ orderId, reason? } (reason 空则不填). */
    fun cancelOrder(orderIdStr: String, reason: String) =
        runOrderOp(orderIdStr, "已取消订单") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            // A reason of only spaces is left out of the body entirely.
            reason.trim().takeIf { it.isNotEmpty() }?.let { body["reason"] = it }
            OrderApiClient.api.cancel(body)
        }

    /** 确认收货(完结)：{ orderId }. */
    fun confirmOrder(orderIdStr: String) =
        runOrderOp(orderIdStr, "已确认收货") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            OrderApiClient.api.confirm(body)
        }

    /** 标记已付款：{ orderId, outTradeNo? } (单号选填). */
    fun markPaidOrder(orderIdStr: String, payNo: String) =
        runOrderOp(orderIdStr, "已标记为已付款") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            payNo.trim().takeIf { it.isNotEmpty() }?.let { body["outTradeNo"] = it }
            OrderApiClient.api.markPaid(body)
        }

    /** 调整订单金额：{ orderId, totalAmount, reason? }. */
    fun adjustPriceOrder(orderIdStr: String, totalAmount: String, reason: String) {
        val amt = totalAmount.trim()
        val num = amt.toDoubleOrNull()
        // Checked before the order id, so " 12.50 " passes as 12.5, while "-1" or "abc" only
        // produces this toast.
        if (num == null || num < 0.0) { _toasts.tryEmit("请输入有效金额"); return }
        runOrderOp(orderIdStr, "已调整订单金额") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            // The server receives the text "12.50", not the parsed double.
            body["totalAmount"] = amt          // 透传修剪后的原串
            reason.trim().takeIf { it.isNotEmpty() }?.let { body["reason"] = it }
            OrderApiClient.api.adjustPrice(body)
        }
    }

    /** 完善收货信息：只提交填写了的项. */
    fun updateAddressOrder(orderIdStr: String, name: String, phone: String, addr: String) {
        // At least one field must contain non-whitespace text; fields that are empty after
        // trimming are left out of the body below.
        if (name.isBlank() && phone.isBlank() && addr.isBlank()) {
            _toasts.tryEmit("请至少填写一项收货信息"); return
        }
        runOrderOp(orderIdStr, "已更新收货信息") { oid ->
            val body = HashMap<String, Any>()
            body["orderId"] = oid
            name.trim().takeIf { it.isNotEmpty() }?.let { body["name"] = it }
            // The phone number is sent under the key "tel".
            phone.trim().takeIf { it.isNotEmpty() }?.let { body["tel"] = it }
            addr.trim().takeIf { it.isNotEmpty() }?.let { body["addrDetail"] = it }
            OrderApiClient.api.address(body)
        }
    }
}

/** 联系下单人：orders/{id}/contact 取得会话 id 交给会话页打开；失败给出提示. */
internal suspend fun contactCustomerAction(orderId: Long, vm: OrderViewModel) {
    // An exception yields null, which leads to the failure toast below.
    val resp = runCatching { OrderApiClient.api.contact(orderId) }.getOrNull()
    // The guard is released before the result is inspected, so a failed contact can be retried.
    vm._state.update { it.copy(contactingId = null) }
    val sessionId = resp?.resolveSessionId()
    // A session opens only when the code is 0 and a session id resolves; otherwise a toast is
    // shown.
    if (resp?.code == 0 && sessionId != null) vm._openSession.tryEmit(sessionId)
    else vm._toasts.tryEmit(resp?.msg?.takeIf { it.isNotBlank() } ?: "联系客户失败, 请稍后重试")
}
