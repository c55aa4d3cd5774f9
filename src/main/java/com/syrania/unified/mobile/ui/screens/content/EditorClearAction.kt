package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.runtime.MutableState

/**
 * Used by the header's new-article button.
 */
private class EditorClearAction(
    private val editorFor: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        // -1 opens the editor for a new article
        setEditorFor(editorFor, -1L)
    }
}
