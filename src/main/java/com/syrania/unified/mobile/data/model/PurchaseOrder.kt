/*
 * Holds one purchase order's amounts, status, logistics details and line items; every field has a
 * default, so callers may supply any subset.
 */
package com.syrania.unified.mobile.data.model

data class PurchaseOrder(
    val id: Long = 0,
    val orderNo: String? = null,
    val supplierId: Long? = null,
    val supplierName: String? = null,
    val status: String? = null,
    val totalAmount: Double = 0.0,
    val paidAmount: Double = 0.0,
    val warehouseId: Long? = null,
    val logisticsNo: String? = null,
    val logisticsCompany: String? = null,
    val payTime: String? = null,
    val shipTime: String? = null,
    val receiveTime: String? = null,
    val brand: String? = null,
    val remark: String? = null,
    val createTime: String? = null,
    val items: List<PurchaseItem>? = null
) {
    /**
     * Recomputed on each read; 0 when items is null.
     */
    val itemCount: Int get() = items?.size ?: 0
}
