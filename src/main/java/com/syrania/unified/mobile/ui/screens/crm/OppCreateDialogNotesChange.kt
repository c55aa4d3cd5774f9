/*
 * Text-change handler that stores the notes input unchanged; trimming happens only at confirm.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogNotesChange(
    private val notesState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        notesState.value = value
    }
}
