/*
 * Models a transfer order whose every field has a default, with a total quantity derived from its
 * items.
 */
package com.syrania.unified.mobile.data.model

data class TransferOrder(
    val id: Long = 0,
    val orderNo: String? = null,
    val fromWarehouseId: Long? = null,
    val toWarehouseId: Long? = null,
    val status: String? = null,
    val shipTime: String? = null,
    val receiveTime: String? = null,
    val brand: String? = null,
    val remark: String? = null,
    val createTime: String? = null,
    val items: List<TransferItem>? = null,
) {
    /**
     * Recomputed on each read: null or empty items give 0, and items with qty 3 and 2 give 5.
     */
    val totalQty: Int get() = items?.sumOf { it.qty } ?: 0
}
