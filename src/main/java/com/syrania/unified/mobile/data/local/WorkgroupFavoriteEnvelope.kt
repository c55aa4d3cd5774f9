/*
 * Wraps favorite contact rows in one object; the list defaults to empty.
 */
package com.syrania.unified.mobile.data.local

internal data class WorkgroupFavoriteEnvelope(
    val rows: List<WorkgroupFavoriteContact> = emptyList()
)
