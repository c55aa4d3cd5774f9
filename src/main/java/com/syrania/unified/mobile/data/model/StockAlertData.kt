/*
 * Pairs two item lists with separate nullable counts, all defaulting to null.
 */
package com.syrania.unified.mobile.data.model

data class StockAlertData(
    val lowStock: List<LowStockItem>? = null,
    val lowStockCount: Int? = null,
    val slowMoving: List<SlowMovingItem>? = null,
    val slowMovingCount: Int? = null
)
