/*
 * Aggregate counts over the scan history, with latestAt 0 when the history is empty.
 */
package com.syrania.unified.mobile.data.local

data class ScanHistorySummary(
    val total: Int,
    val latestAt: Long,
    val loginLikeCount: Int,
    val linkCount: Int,
    val barcodeCount: Int
)
