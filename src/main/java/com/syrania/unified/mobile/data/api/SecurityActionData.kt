/*
 * Outcome of a security action; every field is nullable, including enforced and touchedDevices.
 */
package com.syrania.unified.mobile.data.api

data class SecurityActionData(
    val id: Long?,
    val type: String?,
    val status: String?,
    val touchedDevices: Int?,
    val enforced: Boolean?,
    val enforcementNote: String?,
)
