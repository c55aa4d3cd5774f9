/*
 * Count of saved menu schemes and their newest createdAt time.
 */
package com.syrania.unified.mobile.data.local

data class MenuSchemeSummary(
    val total: Int,
    val latestAt: Long
)
