/*
 * Holds counts derived from stored print history. latestAt is 0 when that history is empty.
 */
package com.syrania.unified.mobile.data.local

data class PrintJobHistorySummary(
    val total: Int,
    val successCount: Int,
    val failCount: Int,
    val latestAt: Long
)
