package com.syrania.unified.mobile.data.model

/**
 * 退单
 */
data class ReturnOrder(
    val id: Long = 0,
    val refundNo: String? = null,
    val orderId: Long? = null,
    val orderItemId: Long? = null,
    val type: String? = null,
    val refundQuantity: Int = 0,
    val reason: String? = null,
    val description: String? = null,
    val status: String? = null,
    val refundAmount: Double = 0.0,
    val merchantReply: String? = null,
    val erpRefundNo: String? = null,
    val createTime: String? = null
)
