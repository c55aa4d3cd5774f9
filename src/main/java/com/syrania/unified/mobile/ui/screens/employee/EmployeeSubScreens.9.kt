package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

private fun loadLeaveItems(scope: kotlinx.coroutines.CoroutineScope, state: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val userId = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            val r = NetworkModule.empApi.leaveList(userId)
            @Suppress("UNCHECKED_CAST") val data = (r as Map<String,Any?>)["data"]
            state.value = responseList(data)
        }
    }
}

// Maps a leave type code to its display label; unknown codes are shown as-is.
private fun leaveLabel(t: String) = when (t) {
    "annual" -> "年假"; "sick" -> "病假"; "marriage" -> "婚假"; "personal" -> "事假"; else -> t
}

@Composable
fun EmpMyCustomerScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    LaunchedEffect(Unit) {
        loadCustomerItems(scope, items)
    }
    Column(Modifier.fillMaxSize().background(HBColor.Bg)) {
        HBSimpleTopBar("我的客户", onBack)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            if (items.value.isEmpty()) {
                item { emptyCustomerHint() }
            }
            items(items.value) { c -> customerRow(c) }
        }
    }
}

private fun loadCustomerItems(scope: kotlinx.coroutines.CoroutineScope, state: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            val r = NetworkModule.empApi.myCustomers(uid)
            @Suppress("UNCHECKED_CAST") val d = (r as Map<String,Any?>)["data"]
            state.value = responseList(d)
        }
    }
}
