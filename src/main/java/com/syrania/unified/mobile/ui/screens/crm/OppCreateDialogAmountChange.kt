/*
 * Text-change handler for the amount field that stores the input with everything but digits and
 * '.' removed, so "$1,250.50" becomes "1250.50".
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogAmountChange(
    private val amountTextState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Keep only digits and decimal points
        amountTextState.value = input.filter { it.isDigit() || it == '.' }
    }
}
