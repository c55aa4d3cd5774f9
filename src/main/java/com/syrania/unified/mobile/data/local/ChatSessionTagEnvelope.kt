/*
 * JSON wrapper around the tag rows stored by ChatSessionTagStore.
 */
package com.syrania.unified.mobile.data.local

internal data class ChatSessionTagEnvelope(
    val rows: List<ChatSessionTags> = emptyList()
)
