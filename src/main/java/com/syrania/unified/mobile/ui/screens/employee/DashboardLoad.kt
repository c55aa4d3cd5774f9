/*
 * Fetches the dashboard for the stored user and stores responseMap of its "data" entry in d.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore

internal suspend fun dashboardLoad(d: MutableState<Map<String, Any?>>) {
    // Without a numeric id nothing is requested and d stays unchanged.
    val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return
    runCatching {
        val resp = NetworkModule.empApi.dashboard(uid)
        d.value = responseMap(resp["data"])
    }
}
