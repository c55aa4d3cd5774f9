/*
 * Looks up a scanned code via posApi and reports the outcome through two states: the response data
 * on a hit, otherwise the code itself as a miss.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule

/**
 * 条码查询：命中则写入 scanInfo，未命中或请求失败则记录 scanMiss。
 */
suspend fun scanCodeUpdate(
    code: String,
    scanInfo: MutableState<Map<String, Any?>?>,
    scanMiss: MutableState<String?>,
) {
    runCatching { NetworkModule.posApi.scan(code) }
        .onSuccess { resp ->
            if (resp.code == 0 && resp.data != null) {
                // A hit needs code 0 and non-null data, and any other reply counts as a miss.
                @Suppress("UNCHECKED_CAST")
                scanInfo.value = resp.data as Map<String, Any?>
            } else {
                scanMiss.value = code
            }
        }
        .onFailure {
            scanMiss.value = code
        }
}
