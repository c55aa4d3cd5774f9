/*
 * JSON shape stored for one audit tab: save time and orders.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.AuditOrder

internal data class AuditTodoCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<AuditOrder> = emptyList()
)
