/*
 * Groups ChatSessionRow items with a cachedAt stamp, session counters and per-category and
 * per-status count maps.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.ChatSessionRow

/**
 * Every field defaults to zero, empty or false, so an envelope can be built from any subset of
 * fields.
 */
data class ChatSessionCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<ChatSessionRow> = emptyList(),
    val total: Int = 0,
    val todoCount: Int = 0,
    val todayNew: Long = 0L,
    val todayServed: Long = 0L,
    val unreadCount: Long = 0L,
    val waitTimeout: Long = 0L,
    val replied: Long = 0L,
    val phoneAgentOnline: Boolean = false,
    val byCategory: Map<String, Long> = emptyMap(),
    val byStatus: Map<String, Long> = emptyMap(),
)
