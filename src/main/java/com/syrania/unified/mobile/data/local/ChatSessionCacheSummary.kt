/*
 * Holds counts and sizes reported by ChatSessionCacheStore.summary for the cache.
 */
package com.syrania.unified.mobile.data.local

data class ChatSessionCacheSummary(
    val snapshotCount: Int,
    val latestItems: Int,
    val latestCachedAt: Long,
    val estimatedBytes: Int
)
