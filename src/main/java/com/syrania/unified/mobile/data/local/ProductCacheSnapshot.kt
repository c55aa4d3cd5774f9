/*
 * Product list and its save timestamp, handed to callers after a successful cache read.
 */
package com.syrania.unified.mobile.data.local

data class ProductCacheSnapshot(
    val items: List<Map<String, Any>>,
    val cachedAt: Long,
)
