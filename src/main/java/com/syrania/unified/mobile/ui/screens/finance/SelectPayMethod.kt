/*
 * Click handler bound to one payment method value; invoking it makes that value the current
 * selection in payMethod.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

private class SelectPayMethod(private val v: String, private val payMethod: MutableState<String>) : () -> kotlin.Unit {
    override fun invoke() {
        payMethod.setPayMethod(v)
    }
}

private fun MutableState<String>.setPayMethod(v: String) { value = v }
