/*
 * Text-change handler that stores the source input unchanged; trimming happens only at confirm.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogSourceChange(
    private val sourceState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        sourceState.value = value
    }
}
