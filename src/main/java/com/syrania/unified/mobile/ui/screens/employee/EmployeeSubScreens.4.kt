package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// =====================================================================
// 报销申请
// =====================================================================

private fun empExpenseText36(state: MutableState<String>): String = state.value

private fun empExpenseText39(state: MutableState<String>): String = state.value

private fun empExpenseText42(state: MutableState<String>): String = state.value

private fun empExpenseText45(state: MutableState<String>): String = state.value

private fun empExpenseItems48(state: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = state.value

// 加载当前用户的报销记录，请求失败时忽略
private fun empExpenseLoad(scope: kotlinx.coroutines.CoroutineScope, items: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            items.value = responseList(NetworkModule.empApi.expenseList(uid)["data"])
        }
    }
}

private fun typeLabel(t: String): String = when (t) {
    "travel" -> "出差"; "meal" -> "餐饮"; "transport" -> "交通"; "office" -> "办公"; else -> "其他"
}

private fun statusLabel(s: String): String = when (s) {
    "pending" -> "审批中"; "approved" -> "已通过"; "rejected" -> "已拒绝"; else -> s
}
