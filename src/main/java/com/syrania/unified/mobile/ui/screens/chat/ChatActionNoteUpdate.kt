/*
 * Note change callback that stores the input through setChatActionNote.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ChatActionNoteUpdate(
    private val note: MutableState<String>,
) : (String) -> Unit {
    /**
     * take(300) cuts longer input to 300 characters; shorter input passes unchanged.
     */
    override fun invoke(it: String) = setChatActionNote(note, it.take(300))
}
