/*
 * Text-change handler for the slow-days field that keeps only digits, so "3x0" becomes "30".
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class SlowTextInput(private val slowText: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        slowText.value = it.filter(Char::isDigit)
    }
}
