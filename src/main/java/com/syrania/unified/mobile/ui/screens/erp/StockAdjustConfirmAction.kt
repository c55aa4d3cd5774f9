package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/**
 * The dialog's confirm: when a count was entered, passes it and the trimmed
 * reason to [onConfirm]; otherwise does nothing.
 */
internal class StockAdjustConfirmAction(
    private val counted: Int?,
    private val onConfirm: (Int, String) -> Unit,
    private val reason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The reason is read at click time, so it is the latest text. For example, "  damaged " is
        // sent as "damaged".
        if (counted != null) onConfirm(counted, readReason(reason).trim())
    }
}
