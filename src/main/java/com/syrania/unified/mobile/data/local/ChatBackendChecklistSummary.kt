/*
 * Holds the checklist totals, the confirmed count and the newest update time, all zero by default.
 */
package com.syrania.unified.mobile.data.local

data class ChatBackendChecklistSummary(
    val total: Int = 0,
    val confirmedCount: Int = 0,
    val latestAt: Long = 0
)
