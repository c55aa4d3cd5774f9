/*
 * Describes one product's stock against its safety stock, and shortBy is stored as given rather
 * than computed here.
 */
package com.syrania.unified.mobile.data.model

data class LowStockItem(
    val productId: Long? = null,
    val productName: String? = null,
    val brand: String? = null,
    val stock: Int = 0,
    val safetyStock: Int = 0,
    val shortBy: Int = 0,
)
