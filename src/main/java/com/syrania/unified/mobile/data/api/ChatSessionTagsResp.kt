/*
 * Response wrapper that pairs a status code and an optional message with the session's tag data.
 */
package com.syrania.unified.mobile.data.api

data class ChatSessionTagsResp(
    val code: Int,
    val msg: String?,
    val data: ChatSessionTagsData?,
)
