/*
 * Carries a draft's title, priority, note and preview as plain strings.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal data class ChatActionDraftPayload(
    val title: String,
    val priority: String,
    val note: String,
    val preview: String
)
