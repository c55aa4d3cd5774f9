package com.syrania.unified.mobile.data.local

internal data class SecurityActionDraftEnvelope(
    val rows: List<SecurityActionDraft> = emptyList(),
)
