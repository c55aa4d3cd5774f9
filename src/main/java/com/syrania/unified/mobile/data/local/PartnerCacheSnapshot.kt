/*
 * Partner rows together with the time they were cached.
 */
package com.syrania.unified.mobile.data.local

data class PartnerCacheSnapshot(
    val items: List<Map<String, Any?>>,
    val cachedAt: Long
)
