/*
 * Gson JSON form of one session's cached messages; the store's read checks sessionId and messages
 * before use.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.ChatMessage

internal data class ChatMessageCacheEnvelope(
    val sessionId: Long = 0L,
    val messages: List<ChatMessage> = emptyList(),
    val session: Map<String, Any?>? = null,
    val cachedAt: Long = 0L
)
