/*
 * Holds one restock order record with partner, payment, logistics and timestamp fields, all
 * defaulted so a partly filled record still constructs.
 */
package com.syrania.unified.mobile.data.model

/**
 * 补货单
 */
data class RestockOrder(
    val id: Long = 0,
    val orderNo: String? = null,
    val partnerId: Long? = null,
    val partnerName: String? = null,
    val partnerPhone: String? = null,
    val status: String? = null,
    val totalAmount: Double = 0.0,
    val paidAmount: Double = 0.0,
    val logisticsNo: String? = null,
    val logisticsCompany: String? = null,
    val brand: String? = null,
    val remark: String? = null,
    val createTime: String? = null,
    val shipTime: String? = null,
    val payTime: String? = null,
    val doneTime: String? = null,
    val items: List<RestockItem>? = null
) {
    /**
     * Recomputed on each read: null items give 0 and three items give 3; being outside the
     * constructor, it is left out of equals, copy and toString.
     */
    val itemCount get() = items?.size ?: 0
}
