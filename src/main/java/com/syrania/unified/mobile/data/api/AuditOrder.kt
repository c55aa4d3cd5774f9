/*
 * Holds one order for auditing, with amount, status, hold reason, receiver, channel, logistics and
 * audit flag. Every property has a default (0, 0.0 or null), which also gives the class a
 * no-argument constructor.
 */
package com.syrania.unified.mobile.data.api

data class AuditOrder(
    val id: Long = 0,
    val orderNo: String? = null,
    val totalAmount: Double = 0.0,
    val status: String? = null,
    val holdReason: String? = null,
    val receiverName: String? = null,
    val receiverPhone: String? = null,
    val receiverAddr: String? = null,
    val sourceChannel: String? = null,
    val brand: String? = null,
    val payMethod: String? = null,
    val createTime: String? = null,
    val deliveryType: String? = null,
    val logisticsCompany: String? = null,
    val warehouseName: String? = null,
    val auditFlag: String? = null,
)
