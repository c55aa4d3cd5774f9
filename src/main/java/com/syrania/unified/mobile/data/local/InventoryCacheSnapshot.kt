/*
 * Cached items returned by a load, flagged as exact or fallback.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.model.InventoryItem

data class InventoryCacheSnapshot(
    val items: List<InventoryItem>,
    val cachedAt: Long,
    val exactMatch: Boolean
)
