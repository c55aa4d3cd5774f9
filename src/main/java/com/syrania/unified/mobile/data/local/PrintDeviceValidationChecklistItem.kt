/*
 * Describes one device validation step with its confirmed flag. Because every field has a default,
 * Gson keeps those defaults for fields missing from the JSON.
 */
package com.syrania.unified.mobile.data.local

data class PrintDeviceValidationChecklistItem(
    val id: String = "",
    val title: String = "",
    val capability: String = "",
    val validationAction: String = "",
    val confirmed: Boolean = false,
    val updatedAt: Long = 0L
)
