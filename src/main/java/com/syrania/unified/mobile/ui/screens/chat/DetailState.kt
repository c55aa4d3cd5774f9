package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatGroupData
import com.syrania.unified.mobile.data.api.ChatMessage
import com.syrania.unified.mobile.data.api.CustomerContext

/**
 * Detail state holder.
 */
data class DetailState(
    val sessionId: Long = 0L,
    val messages: List<ChatMessage> = emptyList(),
    val session: Map<String, Any?>? = null,
    val replying: Boolean = false,
    val customer: CustomerContext? = null,
    val customerSourceNote: String = "",
    val customerFromCache: Boolean = false,
    val sourceNote: String = "",
    val fromCache: Boolean = false,
    val groups: List<ChatGroupData> = emptyList(),
    val groupsSourceNote: String = ""
)
