/*
 * Carries one refund record as plain values; every field has a default, so any subset can be
 * supplied, and nothing is derived.
 */
package com.syrania.unified.mobile.data.model

data class RefundItem(
    val id: Long = 0,
    val refundNo: String? = null,
    val orderId: Long? = null,
    val userId: Long? = null,
    val type: String? = null,
    val refundAmount: Double = 0.0,
    val reason: String? = null,
    val description: String? = null,
    val status: String? = null,
    val merchantReply: String? = null,
    val refundTime: String? = null,
    val createTime: String? = null
)
