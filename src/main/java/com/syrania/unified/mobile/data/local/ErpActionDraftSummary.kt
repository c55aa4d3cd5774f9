/*
 * Count of stored drafts and their latest update time, 0 when none.
 */
package com.syrania.unified.mobile.data.local

data class ErpActionDraftSummary(
    val total: Int = 0,
    val latestAt: Long = 0L
)
