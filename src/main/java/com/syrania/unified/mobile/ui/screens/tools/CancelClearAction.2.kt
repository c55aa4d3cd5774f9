/*
 * Wraps a confirm-clear state as a no-argument callback that passes false to setConfirmClear.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class CancelClearAction(private val confirmClearState: MutableState<Boolean>) : () -> Unit { override fun invoke() = setConfirmClear(confirmClearState,false) }
