/*
 * JSON shape stored for cached staff rows with their save time.
 */
package com.syrania.unified.mobile.data.local

internal data class StaffCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<Map<String, Any?>> = emptyList()
)
