/*
 * Wraps the device rows in an object so Gson stores them under a rows field.
 */
package com.syrania.unified.mobile.data.local

internal data class DeviceRecordEnvelope(
    val rows: List<DeviceRecord> = emptyList()
)
