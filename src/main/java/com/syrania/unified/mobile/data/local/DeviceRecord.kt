/*
 * One device's details, with first and last seen times as epoch milliseconds from
 * System.currentTimeMillis.
 */
package com.syrania.unified.mobile.data.local

data class DeviceRecord(
    val deviceKey: String,
    val deviceName: String,
    val androidVersion: String,
    val appVersion: String,
    val accountName: String,
    val accountRole: String,
    val firstSeenAt: Long,
    val lastSeenAt: Long
)
