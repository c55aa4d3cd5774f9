/*
 * One scanned value with its kind, display title and capture time in milliseconds.
 */
package com.syrania.unified.mobile.data.local

data class ScanHistoryEntry(
    val raw: String,
    val kind: String,
    val title: String,
    val createdAt: Long
)
