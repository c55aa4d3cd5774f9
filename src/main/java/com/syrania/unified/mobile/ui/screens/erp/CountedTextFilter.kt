package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/**
 * The physical-count field's change handler: keeps only the digits of the
 * input and stores them in [countedText].
 */
internal class CountedTextFilter(
    private val countedText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Keeps only the digits, so "12a-3" is stored as "123", and input with no digits is stored
        // as "".
        setCountedText(countedText, buildString { it.forEach { c -> if (c.isDigit()) append(c) } })
    }
}
