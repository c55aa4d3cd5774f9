/*
 * Text-change callback that stores the typed amount with every character but digits and '.'
 * removed, so "a1.5b" becomes "1.5".
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class AmountInputChange(private val amountInputState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // 金额只保留数字和小数点
        amountInputState.value = it.filter { c -> c.isDigit() || c == '.' }
    }
}
