/*
 * Cached shop rows plus the epoch-millisecond time they were saved.
 */
package com.syrania.unified.mobile.data.local

data class SelfShopCacheSnapshot(
    val items: List<Map<String, Any?>>,
    val cachedAt: Long
)
