/*
 * Menu preference as decoded from the server. Every field is nullable, so callers must supply
 * defaults for absent values.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.local.MenuSchemeEntry

data class MobileMenuPreferenceData(
    val userId: Long?,
    val role: String?,
    val roleLabel: String?,
    val visibleMenus: List<String>?,
    val pinnedKeys: List<String>?,
    val recentKeys: List<String>?,
    val aliases: Map<String, String>?,
    val schemes: List<MenuSchemeEntry>?,
    val permissionVersion: String?,
    val updateTime: Long?
)
