/*
 * Body for saving preferences. All four collections are non-null, so empty ones must be sent
 * rather than left out.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.local.MenuSchemeEntry

data class MobileMenuPreferenceReq(
    val pinnedKeys: List<String>,
    val recentKeys: List<String>,
    val aliases: Map<String, String>,
    val schemes: List<MenuSchemeEntry>
)
