/*
 * Callback that clears both the composer text and the session's stored draft, but only while the
 * text still equals the captured pendingInput.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ChatComposerDraftStore

internal class ClearDraftIfUnchanged(
    private val pendingInput: String,
    private val sessionId: Long,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // For example, with pendingInput "hi" and current input "hi!", nothing is cleared.
        if (input.value == pendingInput) {
            input.value = ""
            ChatComposerDraftStore.clear(sessionId)
        }
    }
}
