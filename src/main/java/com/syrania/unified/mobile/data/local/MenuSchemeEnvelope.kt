/*
 * Wraps a list of menu schemes that defaults to empty.
 */
package com.syrania.unified.mobile.data.local

internal data class MenuSchemeEnvelope(
    val rows: List<MenuSchemeEntry> = emptyList(),
)
