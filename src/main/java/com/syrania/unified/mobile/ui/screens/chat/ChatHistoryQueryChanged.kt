/*
 * Stores each typed history query in shared state, cut to its first 40 characters.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ChatHistoryQueryChanged(
    private val query: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        query.value = text.take(40)
    }
}
