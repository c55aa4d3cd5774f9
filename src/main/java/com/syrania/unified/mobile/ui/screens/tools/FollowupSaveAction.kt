/*
 * Reads status and note when invoked, then passes onSave the status and the note with surrounding
 * whitespace trimmed.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class FollowupSaveAction(
    private val onSave: Function2<String, String, Unit>,
    private val status: MutableState<String>,
    private val note: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() { onSave(status.value, note.value.trim()) }
}
