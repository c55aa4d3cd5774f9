package com.syrania.unified.mobile.data.local

private data class PushVendorChecklistEnvelope(
    val rows: List<PushVendorChecklistItem> = emptyList(),
)
