package com.syrania.unified.mobile.data.local

internal data class ScanLoginHandoffEnvelope(
    val rows: List<ScanLoginHandoff> = emptyList(),
)
