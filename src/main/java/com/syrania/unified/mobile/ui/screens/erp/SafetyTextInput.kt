/*
 * Text-change handler for the safety field that keeps only digits, so "1a2" becomes "12".
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class SafetyTextInput(private val safetyText: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        safetyText.value = it.filter(Char::isDigit)
    }
}
