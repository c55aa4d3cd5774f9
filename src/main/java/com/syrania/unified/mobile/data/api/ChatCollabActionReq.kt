/*
 * Request body for submitCollabAction: type and content are required, and every other field
 * defaults to null.
 */
package com.syrania.unified.mobile.data.api

data class ChatCollabActionReq(
    val type: String,
    val title: String? = null,
    val content: String,
    val priority: String? = null,
    val targetUserId: Long? = null,
    val targetName: String? = null,
)
