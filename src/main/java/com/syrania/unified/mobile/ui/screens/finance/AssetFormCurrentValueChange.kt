/*
 * Keeps only digits and dots from typed current-value text, then stores the result in form state.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormCurrentValueChange(
    private val currentValueState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        currentValueState.value = value.filter { c: Char -> c.isDigit() || c == '.' }
    }
}
