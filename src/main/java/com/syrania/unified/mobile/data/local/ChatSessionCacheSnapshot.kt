/*
 * Holds the same rows, counters and count maps as ChatSessionCacheEnvelope, plus an exactMatch
 * flag; no field has a default, so all thirteen must be given.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.ChatSessionRow

data class ChatSessionCacheSnapshot(
    val items: List<ChatSessionRow>,
    val cachedAt: Long,
    val exactMatch: Boolean,
    val total: Int,
    val todoCount: Int,
    val todayNew: Long,
    val todayServed: Long,
    val unreadCount: Long,
    val waitTimeout: Long,
    val replied: Long,
    val phoneAgentOnline: Boolean,
    val byCategory: Map<String, Long>,
    val byStatus: Map<String, Long>,
)
