package com.syrania.unified.mobile.ui.screens.chat

private data class ChatGroupDraftPayload(
    val title: String,
    val topic: String,
    val memberIds: List<Long>,
    val memberNames: List<String>
)
