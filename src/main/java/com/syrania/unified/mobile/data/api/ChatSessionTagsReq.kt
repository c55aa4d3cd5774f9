/*
 * Request body carrying a chat session's tags; the list itself cannot be null.
 */
package com.syrania.unified.mobile.data.api

data class ChatSessionTagsReq(val tags: List<String>)
