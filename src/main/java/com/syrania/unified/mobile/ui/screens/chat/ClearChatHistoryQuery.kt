/*
 * Resets the shared history search query to an empty string when invoked.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ClearChatHistoryQuery(
    private val query: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        query.value = ""
    }
}
