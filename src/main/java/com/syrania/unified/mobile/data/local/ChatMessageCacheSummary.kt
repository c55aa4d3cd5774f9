package com.syrania.unified.mobile.data.local

/** Counts and sizes of the cached chat sessions. */
data class ChatMessageCacheSummary(
    val sessionCount: Int,
    val latestMessageCount: Int,
    val latestCachedAt: Long,
    val estimatedBytes: Int
)
