/*
 * Wraps the records so they serialize as one JSON object under rows.
 */
package com.syrania.unified.mobile.data.local

internal data class PhotoEvidenceEnvelope(
    val rows: List<PhotoEvidenceEntry> = emptyList()
)
