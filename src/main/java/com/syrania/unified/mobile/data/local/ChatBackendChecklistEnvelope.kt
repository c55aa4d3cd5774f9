/*
 * Holds a list of checklist items, empty by default.
 */
package com.syrania.unified.mobile.data.local

internal data class ChatBackendChecklistEnvelope(
    val rows: List<ChatBackendChecklistItem> = emptyList()
)
