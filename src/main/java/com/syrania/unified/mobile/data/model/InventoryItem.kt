/*
 * Holds one stock record that ties a warehouse, product and SKU to its quantities, and every
 * property has a default value.
 */
package com.syrania.unified.mobile.data.model

/**
 * Counts default to zero, while names, times and labels default to null.
 */
data class InventoryItem(
    val id: Long = 0,
    val warehouseId: Long? = null,
    val warehouseName: String? = null,
    val productId: Long? = null,
    val productName: String? = null,
    val skuId: Long? = null,
    val skuName: String? = null,
    val qty: Int = 0,
    val lockedQty: Int = 0,
    val safetyStock: Int = 0,
    val updatedTime: String? = null,
    val status: String? = null,
    val productType: String? = null,
)
