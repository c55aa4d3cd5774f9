/*
 * JSON form of the order cache; absent fields default to zero and empty.
 */
package com.syrania.unified.mobile.data.local

internal data class OrderCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<Map<String, Any?>> = emptyList()
)
