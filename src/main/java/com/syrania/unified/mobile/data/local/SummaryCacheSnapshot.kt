/*
 * Cached summary data paired with the time it was written.
 */
package com.syrania.unified.mobile.data.local

data class SummaryCacheSnapshot(
    val data: Map<String, Any>,
    val cachedAt: Long
)
