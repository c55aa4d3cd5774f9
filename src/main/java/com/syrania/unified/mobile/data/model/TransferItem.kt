/*
 * Holds one item line with optional product and SKU ids; id and qty default to zero.
 */
package com.syrania.unified.mobile.data.model

data class TransferItem(
    val id: Long = 0,
    val productId: Long? = null,
    val skuId: Long? = null,
    val productName: String? = null,
    val spec: String? = null,
    val qty: Int = 0
)
