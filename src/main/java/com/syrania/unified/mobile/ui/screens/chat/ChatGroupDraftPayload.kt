/*
 * Immutable value holding a draft group chat's title, topic, member ids and member names.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal data class ChatGroupDraftPayload(
    val title: String,
    val topic: String,
    val memberIds: List<Long>,
    val memberNames: List<String>
)
