/*
 * A contact with an id, name, phone, role and update time.
 */
package com.syrania.unified.mobile.data.local

data class AuthorizationContact(
    val id: Long,
    val name: String,
    val phone: String,
    val role: String,
    val updatedAt: Long
)
