/*
 * Holds employee-hub state in two state flows that load fills. load runs both network calls one
 * after the other in a single coroutine, each wrapped in runCatching, so a failed dashboard call
 * still lets the visible modules refresh, and any failure leaves the previous values in place.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EmployeeHubVM : ViewModel() {

    val dashboard = MutableStateFlow<Map<String, Any?>>(emptyMap())
    val visibleModules = MutableStateFlow<List<String>>(
        listOf("checkin", "expense", "ledger", "journal", "task", "leave", "my_customer", "my_dashboard")
    )
    fun load() {
        viewModelScope.launch {
            // A missing or non-numeric user id ends load before either request is made.
            val uid = TokenStore.userIdSync.toLongOrNull() ?: return@launch
            runCatching {
                val d = NetworkModule.empApi.dashboard(uid)
                dashboard.update { responseMap(d["data"]) }
            }
            // 取可见模块（"*" → 用默认全量）
            runCatching {
                val me = NetworkModule.empApi.me()
                val access = responseMap(me["data"])
                val mods = responseStringList(access["employeeHub"])
                // A null or empty module list keeps the current value, which starts as the full
                // default list.
                if (!mods.isNullOrEmpty()) {
                    visibleModules.update {
                        // For example, listOf("task", "*") yields all eight default modules.
                        if (mods.contains("*")) {
                            // 通配符，显示默认全量
                            listOf("checkin", "expense", "ledger", "journal", "task", "leave", "my_customer", "my_dashboard")
                        } else mods
                    }
                }
            }
        }
    }
}
