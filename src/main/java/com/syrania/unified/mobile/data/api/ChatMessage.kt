/*
 * Holds one chat message as read-only values, with no behavior of its own.
 */
package com.syrania.unified.mobile.data.api

/**
 * Every property is nullable, so callers must handle null for each field; equality and copy use
 * all thirteen.
 */
data class ChatMessage(
    val id: Long?,
    val sessionId: Long?,
    val userId: Long?,
    val fromRole: String?,
    val toRole: String?,
    val content: String?,
    val msgType: String?,
    val isRead: Boolean?,
    val createTime: String?,
    val msgCategory: String?,
    val refId: Long?,
    val refType: String?,
    val msgContentStruct: String?
)
