/*
 * Order rows read from the cache, with the time they were saved.
 */
package com.syrania.unified.mobile.data.local

data class OrderCacheSnapshot(
    val items: List<Map<String, Any?>>,
    val cachedAt: Long
)
