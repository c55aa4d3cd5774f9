/*
 * Counts taken from the follow-up rows, with the newest update time or 0.
 */
package com.syrania.unified.mobile.data.local

data class CustomerFollowupSummary(
    val total: Int,
    val riskCount: Int,
    val followUpCount: Int,
    val latestAt: Long
)
