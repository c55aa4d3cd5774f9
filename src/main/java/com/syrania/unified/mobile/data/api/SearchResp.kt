/*
 * Search hits split into sessions and messages; the lists and totals may be null.
 */
package com.syrania.unified.mobile.data.api

data class SearchResp(
    val code: Int,
    val sessions: List<ChatSessionRow>?,
    val messages: List<ChatMessage>?,
    val sessionTotal: Int?,
    val messageTotal: Int?,
)
