/*
 * Text-change handler that stores the expected close date text unchanged, with no date parsing or
 * validation.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogExpectedCloseDateChange(
    private val expectedCloseDateState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        expectedCloseDateState.value = value
    }
}
