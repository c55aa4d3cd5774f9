/*
 * One follow-up record, with a status string and a Long update time.
 */
package com.syrania.unified.mobile.data.local

data class CustomerFollowupEntry(
    val key: String,
    val kind: String,
    val title: String,
    val status: String,
    val note: String,
    val updatedAt: Long
)
