/*
 * Forwards each string it receives, with the note state, to setNote.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class NoteUpdater(private val noteState: MutableState<String>) : (String) -> Unit { override fun invoke(s: String) = setNote(noteState,s) }
