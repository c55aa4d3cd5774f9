/*
 * Opens the clear confirmation by writing true to the shared flag; it clears nothing itself.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class ConfirmClearRequest(private val confirmClearDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmClearDelegate.value = true
    }
}
