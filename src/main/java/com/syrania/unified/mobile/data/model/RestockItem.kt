/*
 * Holds one restock line; subtotal is stored as given, not computed from qty and price.
 */
package com.syrania.unified.mobile.data.model

data class RestockItem(
    val id: Long = 0,
    val productId: Long? = null,
    val skuId: Long? = null,
    val productName: String? = null,
    val spec: String? = null,
    val qty: Int = 0,
    val price: Double = 0.0,
    val subtotal: Double = 0.0
)
