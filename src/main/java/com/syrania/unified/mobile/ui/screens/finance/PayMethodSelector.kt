/*
 * Selects a fixed payment method by writing the constructor-given value into shared state.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

/** () -> Unit：选中支付方式。 */
private class PayMethodSelector(
    private val v: String,
    private val payMethod: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        payMethod.value = v
    }
}
