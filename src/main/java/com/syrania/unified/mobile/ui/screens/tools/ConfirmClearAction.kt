/*
 * Sets the shared confirmation flag to true; ClearFileOpenHistoryAction and DismissClearAction set
 * it back to false.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class ConfirmClearAction(
    private val confirmClear: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmClear.value = true
    }
}
