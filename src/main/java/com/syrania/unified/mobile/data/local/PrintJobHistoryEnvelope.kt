/*
 * Wraps history rows so they serialize as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class PrintJobHistoryEnvelope(
    val rows: List<PrintJobHistoryEntry> = emptyList()
)
