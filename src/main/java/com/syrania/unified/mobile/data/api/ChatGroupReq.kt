/*
 * Group request data: title and memberIds are required, while topic defaults to null.
 */
package com.syrania.unified.mobile.data.api

data class ChatGroupReq(
    val title: String,
    val topic: String? = null,
    val memberIds: List<Long>
)
