package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppCreateDialogNotesChange(
    private val notesState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setOppCreateDialogNotes(notesState, value)
    }
}
