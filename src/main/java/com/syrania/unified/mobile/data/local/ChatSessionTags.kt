/*
 * One session's tag list, with the time it was last saved.
 */
package com.syrania.unified.mobile.data.local

data class ChatSessionTags(
    val sessionId: Long,
    val tags: List<String>,
    val updatedAt: Long
)
