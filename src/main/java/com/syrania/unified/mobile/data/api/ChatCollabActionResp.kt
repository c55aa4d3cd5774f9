/*
 * Response envelope for submitCollabAction: a code, an optional message and optional data.
 */
package com.syrania.unified.mobile.data.api

data class ChatCollabActionResp(
    val code: Int,
    val msg: String?,
    val data: ChatCollabActionData?,
)
