/*
 * Gson wrapper object holding the list of stored file history rows.
 */
package com.syrania.unified.mobile.data.local

internal data class FileOpenHistoryEnvelope(
    val rows: List<FileOpenHistoryEntry> = emptyList()
)
