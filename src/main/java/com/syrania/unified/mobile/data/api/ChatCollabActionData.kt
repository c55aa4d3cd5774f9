/*
 * Data payload returned after a collaboration action is submitted; every field may be null.
 */
package com.syrania.unified.mobile.data.api

data class ChatCollabActionData(
    val sessionId: Long?,
    val type: String?,
    val status: String?,
    val assigneeId: Long?,
    val assigneeName: String?,
    val ticketId: Long?,
    val ticketNo: String?,
    val messageId: Long?,
)
