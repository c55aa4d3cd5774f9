/*
 * Hands the submit callback a group draft built from fixed title, topic and selected contacts.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.Contact

internal class SubmitChatGroupDraft(
    private val onSubmit: (ChatGroupDraftPayload) -> Unit,
    private val cleanTitle: String,
    private val cleanTopic: String,
    private val selectedContacts: List<Contact>
) : () -> Unit {
    override fun invoke() {
        onSubmit(
            ChatGroupDraftPayload(
                title = cleanTitle,
                topic = cleanTopic,
                memberIds = selectedContacts.map { it.id },
                memberNames = selectedContacts.map { (it.name ?: "").ifBlank { "同事${it.id}" } }
            )
        )
    }
}
