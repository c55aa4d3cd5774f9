/*
 * One named menu scheme with pinned and recent keys, aliases and creation time, all defaulted.
 */
package com.syrania.unified.mobile.data.local

data class MenuSchemeEntry(
    val id: String = "",
    val name: String = "",
    val pinnedKeys: List<String> = emptyList(),
    val recentKeys: List<String> = emptyList(),
    val aliases: Map<String, String> = emptyMap(),
    val createdAt: Long = 0L,
)
