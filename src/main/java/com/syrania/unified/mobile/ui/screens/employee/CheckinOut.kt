/*
 * Sends a clock-out request, differing from checkinIn only in type "out" and its success text. On
 * success it reloads today's times via loadToday. Otherwise the message comes from respMsg with a
 * fallback.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun checkinOut(
    lat: MutableState<Double?>, lng: MutableState<Double?>, address: MutableState<String>,
    scope: CoroutineScope, inTime: MutableState<String>, outTime: MutableState<String>,
    msg: MutableState<String>
) {
    // A non-numeric stored id is sent as a null userId.
    val uid = TokenStore.getUserIdSync().toLongOrNull()
    // Exceptions become a null r, which isOk and respMsg receive.
    val r = runCatching { NetworkModule.empApi.checkin(
        mapOf(
            "userId" to uid,
            "type" to "out",
            "lat" to lat.value,
            "lng" to lng.value,
            "address" to address.value
        )
    ) }.getOrNull()

    if (isOk(r)) {
        loadToday(scope, inTime, outTime)
        msg.value = "下班打卡成功"
    } else {
        msg.value = respMsg(r, "打卡失败,请重试")
    }
}
