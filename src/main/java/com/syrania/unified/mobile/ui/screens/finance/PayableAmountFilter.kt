/*
 * Filters edited payable amount text down to digits and dots, then writes the result into
 * amountInput.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class PayableAmountFilter(private val amountInput: MutableState<String>) : (String) -> kotlin.Unit {
    override fun invoke(it: String) {
        // E.g. "-5,0" becomes "50".
        val f = it.filter { c -> c.isDigit() || c == '.' }
        amountInput.setAmountInput(f)
    }
}

private fun MutableState<String>.setAmountInput(v: String) { value = v }
