/*
 * One favorite contact entry: key, id, type, name, phone, role and update time.
 */
package com.syrania.unified.mobile.data.local

data class WorkgroupFavoriteContact(
    val key: String,
    val id: Long,
    val type: String,
    val name: String,
    val phone: String,
    val role: String,
    val updatedAt: Long
)
