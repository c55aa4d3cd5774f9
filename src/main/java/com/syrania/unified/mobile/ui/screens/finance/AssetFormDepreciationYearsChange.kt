/*
 * Strips every non-digit from typed depreciation-years text before storing it, so "1a5" becomes
 * "15".
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormDepreciationYearsChange(
    private val depreciationYearsState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        depreciationYearsState.value = value.filter { c: Char -> c.isDigit() }
    }
}
