/*
 * Callback that sets confirmClear back to false, the counterpart of ConfirmClearAction.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class DismissConfirmAction(private val confirmClear: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { confirmClear.value = false }
}
