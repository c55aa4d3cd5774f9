/*
 * Submit callback that packs the title, note and preview captured at construction into a
 * ChatActionDraftPayload and passes it to onSubmit.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ChatActionSubmit(
    private val onSubmit: (ChatActionDraftPayload) -> Unit,
    private val cleanTitle: String,
    private val cleanNote: String,
    private val draftPreview: String,
    private val priority: MutableState<String>,
) : () -> Unit {
    override fun invoke() = onSubmit(
        ChatActionDraftPayload(
            title = cleanTitle,
            priority = normalizeChatActionPriority(getChatActionPriority(priority)),
            note = cleanNote,
            preview = draftPreview,
        ),
    )
}
