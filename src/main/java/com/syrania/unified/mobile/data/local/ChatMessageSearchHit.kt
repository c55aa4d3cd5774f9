/*
 * Holds a message's session, text, sender role and times; messageId may be null.
 */
package com.syrania.unified.mobile.data.local

data class ChatMessageSearchHit(
    val sessionId: Long,
    val messageId: Long?,
    val content: String,
    val fromRole: String,
    val createTime: String,
    val cachedAt: Long
)
