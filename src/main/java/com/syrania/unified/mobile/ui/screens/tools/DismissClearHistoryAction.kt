/*
 * Lowers the clear-history confirmation flag without touching the stored history.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class DismissClearHistoryAction(
    private val confirmClearHistory: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmClearHistory.value = false
    }
}
