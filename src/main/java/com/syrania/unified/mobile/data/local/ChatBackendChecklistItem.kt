/*
 * Checklist entry pairing a capability with a suggested endpoint. Every field has a default, and
 * confirmed starts false.
 */
package com.syrania.unified.mobile.data.local

data class ChatBackendChecklistItem(
    val id: String = "",
    val title: String = "",
    val capability: String = "",
    val suggestedEndpoint: String = "",
    val confirmed: Boolean = false,
    val updatedAt: Long = 0L
)
