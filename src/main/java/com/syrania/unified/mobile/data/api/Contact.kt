/*
 * A contact's id, with an optional name, phone, role, type and avatar.
 */
package com.syrania.unified.mobile.data.api

data class Contact(
    val id: Long,
    val name: String?,
    val phone: String?,
    val role: String?,
    val type: String?,
    val avatar: String?,
)
