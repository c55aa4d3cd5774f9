/*
 * Callable that clears the shared scan result, setting it to null.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

class ClearScanInfoAction(private val scanInfo: MutableState<Map<String, Any?>?>) : () -> Unit {
    override fun invoke() {
        scanInfo.value = null
    }
}
