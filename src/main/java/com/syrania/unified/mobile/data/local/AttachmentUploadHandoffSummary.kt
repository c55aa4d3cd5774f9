/*
 * Counts and latest update time computed by AttachmentUploadHandoffStore.summary().
 */
package com.syrania.unified.mobile.data.local

data class AttachmentUploadHandoffSummary(
    val total: Int = 0,
    val pendingCount: Int = 0,
    val doneCount: Int = 0,
    val latestAt: Long = 0L
)
