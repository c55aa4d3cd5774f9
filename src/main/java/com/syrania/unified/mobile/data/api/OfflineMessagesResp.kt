package com.syrania.unified.mobile.data.api

/**
 * 离线消息列表响应。
 */
data class OfflineMessagesResp(
    val code: Int,
    val data: List<ChatMessage>?,
    val total: Int?
)
