/*
 * Stores edited partner settle amount text after keeping only digits and dots in the state it
 * wraps.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class PartnerSettleAmountFilter(private val amt: MutableState<String>) : (String) -> kotlin.Unit {
    override fun invoke(it: String) {
        // Several dots survive, e.g. "1.2.3".
        val f = it.filter { c -> c.isDigit() || c == '.' }
        amt.setPartnerSettleAmount(f)
    }
}

private fun MutableState<String>.setPartnerSettleAmount(v: String) { value = v }
