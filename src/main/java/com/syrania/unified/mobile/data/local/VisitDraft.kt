/*
 * Holds one in-progress visit form: the chosen contact's details, scan code, photo URL,
 * coordinates, city, address, remark and the time it was last saved.
 */
package com.syrania.unified.mobile.data.local

data class VisitDraft(
    val contactId: Long? = null,
    val contactName: String? = null,
    val contactPhone: String? = null,
    val contactRole: String? = null,
    val contactType: String? = null,
    val contactAvatar: String? = null,
    val scanCode: String = "",
    val photoUrl: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val city: String = "",
    val address: String = "",
    val remark: String = "",
    val updatedAt: Long = 0L
)
