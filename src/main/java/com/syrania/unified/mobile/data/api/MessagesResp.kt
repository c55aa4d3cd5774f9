/*
 * Chat history reply: a status code, an untyped session map and a nullable list of ChatMessage.
 */
package com.syrania.unified.mobile.data.api

data class MessagesResp(val code: Int, val session: Map<String, Any>?, val messages: List<ChatMessage>?)
