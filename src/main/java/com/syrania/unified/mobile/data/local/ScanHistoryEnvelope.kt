/*
 * Wraps the row list so Gson encodes it as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class ScanHistoryEnvelope(
    val rows: List<ScanHistoryEntry> = emptyList()
)
