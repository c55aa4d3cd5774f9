/*
 * JSON shape stored for cached shop rows with their save time.
 */
package com.syrania.unified.mobile.data.local

internal data class SelfShopCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<Map<String, Any?>> = emptyList()
)
