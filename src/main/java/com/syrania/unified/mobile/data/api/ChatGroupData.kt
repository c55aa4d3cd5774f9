/*
 * Holds one chat group with its members; every field is nullable, and memberCount is not tied to
 * the size of members.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupData(
    val id: Long?,
    val messageId: Long?,
    val sessionId: Long?,
    val title: String?,
    val topic: String?,
    val ownerId: Long?,
    val ownerName: String?,
    val members: List<ChatGroupMember>?,
    val memberCount: Int?,
    val status: String?,
    val createTime: String?,
    val content: String?
)
