package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormCurrentValueChange(
    private val currentValueState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        val t: String = p1
        val filtered: String = t.filter { c: Char -> c.isDigit() || c == '.' }
        currentValueState.value = filtered
    }
}
