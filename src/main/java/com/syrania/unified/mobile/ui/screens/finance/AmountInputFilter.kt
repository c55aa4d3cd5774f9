/*
 * Keeps only digits and dots from typed text and stores the result as the amount.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

/** (String) -> Unit 的 invoke：只保留数字与小数点。 */
internal class AmountInputFilter(
    private val amountInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Repeated dots survive here, e.g. "1..2".
        amountInput.value = v.filter { it.isDigit() || it == '.' }
    }
}
