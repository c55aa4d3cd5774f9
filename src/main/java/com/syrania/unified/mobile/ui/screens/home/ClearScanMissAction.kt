/*
 * Callable that clears the recorded missed scan code, setting it null.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

class ClearScanMissAction(private val scanMiss: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        scanMiss.value = null
    }
}
