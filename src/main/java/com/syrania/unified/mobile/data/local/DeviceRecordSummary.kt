/*
 * Device count and newest lastSeenAt, or 0 when no devices are stored.
 */
package com.syrania.unified.mobile.data.local

data class DeviceRecordSummary(
    val total: Int,
    val latestAt: Long
)
