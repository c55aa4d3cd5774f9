/*
 * Counts and latest timestamp computed by BiometricVerifyRecordStore.summary from the stored
 * records.
 */
package com.syrania.unified.mobile.data.local

data class BiometricVerifySummary(
    val total: Int,
    val successCount: Int,
    val failedCount: Int,
    val latestAt: Long
)
