/*
 * Gson shape of one stored inventory cache entry, with its save time.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.model.InventoryItem

internal data class InventoryCacheEnvelope(
    val cachedAt: Long = 0L,
    val items: List<InventoryItem> = emptyList()
)
