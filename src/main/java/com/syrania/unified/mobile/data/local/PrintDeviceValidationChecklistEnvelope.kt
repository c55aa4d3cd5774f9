/*
 * Wraps checklist items so the list serializes as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class PrintDeviceValidationChecklistEnvelope(
    val rows: List<PrintDeviceValidationChecklistItem> = emptyList()
)
