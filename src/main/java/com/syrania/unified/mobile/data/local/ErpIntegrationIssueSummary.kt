/*
 * Counts derived from stored issues; latestAt is 0 when none exist.
 */
package com.syrania.unified.mobile.data.local

data class ErpIntegrationIssueSummary(
    val total: Int = 0,
    val openCount: Int = 0,
    val configCount: Int = 0,
    val latestAt: Long = 0L
)
