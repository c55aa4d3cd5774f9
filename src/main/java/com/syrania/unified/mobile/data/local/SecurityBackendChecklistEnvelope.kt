package com.syrania.unified.mobile.data.local

private data class SecurityBackendChecklistEnvelope(
    val rows: List<SecurityBackendChecklistItem> = emptyList()
)
