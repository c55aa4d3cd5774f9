package com.syrania.unified.mobile.data.local

private data class PrintDeviceValidationChecklistEnvelope(
    val rows: List<PrintDeviceValidationChecklistItem> = emptyList()
)
