/*
 * Counts and a latest-check line derived from the stored update-check history.
 */
package com.syrania.unified.mobile.data.local

data class UpdateCheckSummary(
    val total: Int = 0,
    val latestAt: Long = 0L,
    val latestLine: String = "无",
    val pendingUpdateCount: Int = 0,
    val forceUpdateCount: Int = 0,
    val failureCount: Int = 0
)
