/*
 * One stored outcome of a biometric verification, written and read by BiometricVerifyRecordStore.
 */
package com.syrania.unified.mobile.data.local

data class BiometricVerifyRecord(
    val id: String,
    val accountName: String,
    val deviceLabel: String,
    val scene: String,
    val result: String,
    val message: String,
    val createdAt: Long
)
