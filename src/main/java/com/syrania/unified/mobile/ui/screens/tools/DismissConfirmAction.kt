package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class DismissConfirmAction(private val confirmClear: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { setConfirmClear(confirmClear, false) }
}
