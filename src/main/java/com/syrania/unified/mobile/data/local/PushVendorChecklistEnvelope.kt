/*
 * Gson wrapper for a list of checklist rows, empty by default.
 */
package com.syrania.unified.mobile.data.local

internal data class PushVendorChecklistEnvelope(
    val rows: List<PushVendorChecklistItem> = emptyList(),
)
