/*
 * Checked view of one cached session, returned by the store's load.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.ChatMessage

data class ChatMessageCacheSnapshot(
    val sessionId: Long,
    val messages: List<ChatMessage>,
    val session: Map<String, Any?>?,
    val cachedAt: Long
)
