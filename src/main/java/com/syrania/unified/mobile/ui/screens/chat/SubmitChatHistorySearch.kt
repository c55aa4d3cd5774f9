/*
 * Acts as the keyboard action handler that starts a chat history search for one session. It passes
 * all of its shared search state on to chatHistorySearch.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.ChatMessage
import kotlinx.coroutines.CoroutineScope

internal class SubmitChatHistorySearch(
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val query: MutableState<String>,
    private val requestSerial: MutableState<Int>,
    private val activeKeyword: MutableState<String>,
    private val searched: MutableState<Boolean>,
    private val searchNote: MutableState<String>,
    private val sessionId: Long,
    private val result: MutableState<List<ChatMessage>>
) : (KeyboardActionScope) -> Unit {
    override operator fun invoke(keyboardScope: KeyboardActionScope) {
        // This is skipped while loading is true, so a repeated keyboard action during a running
        // search starts no second search.
        if (!loading.value) {
            // The same MutableState objects the screen holds are passed through, so the screen
            // sees any writes the search makes to result, searchNote or searched.
            chatHistorySearch(
                scope = scope,
                query = query,
                requestSerial = requestSerial,
                activeKeyword = activeKeyword,
                loading = loading,
                searched = searched,
                searchNote = searchNote,
                sessionId = sessionId,
                result = result
            )
        }
    }
}
