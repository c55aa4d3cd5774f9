/*
 * Records one stock check, with quantities defaulting to zero and text fields to null.
 */
package com.syrania.unified.mobile.data.model

/**
 * diffQty is stored as given; nothing here derives it from systemQty and realQty.
 */
data class StockCheckAlert(
    val id: Long = 0,
    val warehouseId: Long? = null,
    val warehouseName: String? = null,
    val productId: Long? = null,
    val productName: String? = null,
    val systemQty: Int = 0,
    val realQty: Int = 0,
    val diffQty: Int = 0,
    val status: String? = null,
    val checkTime: String? = null,
    val operator: String? = null
)
