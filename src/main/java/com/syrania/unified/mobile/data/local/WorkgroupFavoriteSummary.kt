/*
 * Holds the number of favorites and their newest updatedAt, or 0 when there are none.
 */
package com.syrania.unified.mobile.data.local

data class WorkgroupFavoriteSummary(
    val total: Int,
    val latestAt: Long,
)
