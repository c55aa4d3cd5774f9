/*
 * One remembered login: trimmed phone, display name, role and login time.
 */
package com.syrania.unified.mobile.data.local

data class RecentAccount(
    val phone: String,
    val name: String,
    val role: String,
    val lastLoginAt: Long
)
