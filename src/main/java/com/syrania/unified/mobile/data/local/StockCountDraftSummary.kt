/*
 * Draft totals: the number of drafts, how many have a non-zero difference, and the latest update
 * time.
 */
package com.syrania.unified.mobile.data.local

data class StockCountDraftSummary(
    val total: Int = 0,
    val diffCount: Int = 0,
    val latestAt: Long = 0L
)
