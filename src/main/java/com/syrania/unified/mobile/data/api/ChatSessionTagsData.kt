/*
 * Holds a chat session's tag list, along with who last changed it and when.
 */
package com.syrania.unified.mobile.data.api

data class ChatSessionTagsData(
    val sessionId: Long?,
    val tags: List<String>?,
    val updatedBy: Long?,
    val updatedByName: String?,
    val updateTime: String?,
)
