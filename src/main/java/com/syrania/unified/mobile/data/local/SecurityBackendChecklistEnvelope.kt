/*
 * Holds checklist items under a single rows field, empty by default.
 */
package com.syrania.unified.mobile.data.local

internal data class SecurityBackendChecklistEnvelope(
    val rows: List<SecurityBackendChecklistItem> = emptyList()
)
