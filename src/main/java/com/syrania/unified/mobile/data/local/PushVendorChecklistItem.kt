package com.syrania.unified.mobile.data.local

/**
 * Persisted checklist state for vendor/platform push capabilities.
 */
data class PushVendorChecklistItem(
    val id: String = "",
    val title: String = "",
    val capability: String = "",
    val suggestedAction: String = "",
    val confirmed: Boolean = false,
    val updatedAt: Long = 0L,
)
