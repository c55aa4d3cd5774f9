/*
 * Wrapper object for a list of checklist rows, empty by default.
 */
package com.syrania.unified.mobile.data.local

internal data class HomeMenuBackendChecklistEnvelope(
    val rows: List<HomeMenuBackendChecklistItem> = emptyList()
)
