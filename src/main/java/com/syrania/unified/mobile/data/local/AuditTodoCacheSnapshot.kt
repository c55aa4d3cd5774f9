/*
 * Cached orders of one tab with their save time, returned by load.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.AuditOrder

data class AuditTodoCacheSnapshot(
    val items: List<AuditOrder>,
    val cachedAt: Long
)
