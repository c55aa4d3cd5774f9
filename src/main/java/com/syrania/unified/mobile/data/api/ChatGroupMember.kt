/*
 * One group member; every field, even the owner flag, may be null.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupMember(
    val userId: Long?,
    val name: String?,
    val role: String?,
    val owner: Boolean?
)
