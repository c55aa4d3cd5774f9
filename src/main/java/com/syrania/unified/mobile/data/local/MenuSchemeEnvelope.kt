package com.syrania.unified.mobile.data.local

private data class MenuSchemeEnvelope(
    val rows: List<MenuSchemeEntry> = emptyList(),
)
