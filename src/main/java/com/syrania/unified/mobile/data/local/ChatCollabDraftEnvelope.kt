/*
 * Wraps the draft list so that Gson stores it as one JSON object under one key.
 */
package com.syrania.unified.mobile.data.local

internal data class ChatCollabDraftEnvelope(
    val rows: List<ChatCollabDraft> = emptyList()
)
