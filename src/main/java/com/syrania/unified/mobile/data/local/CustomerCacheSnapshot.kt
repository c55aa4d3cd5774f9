/*
 * Cached customer rows returned to callers, with whether the query matched exactly.
 */
package com.syrania.unified.mobile.data.local

data class CustomerCacheSnapshot(
    val items: List<Map<String, Any?>>,
    val cachedAt: Long,
    val exactMatch: Boolean
)
