/*
 * Calls the clear callback, then closes the confirmation; if onClear throws, the flag stays set.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class ClearConfirmedAction(private val onClear: () -> Unit, private val confirmClearDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onClear()
        confirmClearDelegate.value = false
    }
}
