/*
 * Stock and sales counts default to zero, while identifiers and text default to null.
 */
package com.syrania.unified.mobile.data.model

data class SlowMovingItem(
    val productId: Long? = null,
    val productName: String? = null,
    val brand: String? = null,
    val stock: Int = 0,
    val recentSales: Int = 0,
    val days: Int = 0
)
