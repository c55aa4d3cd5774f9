package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/** The reason field's change handler: stores the typed text in [reason]. */
internal class ReasonChangeHandler(
    private val reason: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stores the text as typed. Trimming happens only when the dialog is confirmed.
        setReason(reason, value)
    }
}
