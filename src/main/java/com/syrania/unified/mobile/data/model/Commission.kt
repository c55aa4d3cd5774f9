/*
 * Immutable commission record tying a user and order to amounts and status.
 */
package com.syrania.unified.mobile.data.model

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor; only id and amount
 * can never hold null.
 */
data class Commission(
    val id: Long = 0L,
    val userId: Long? = null,
    val userRole: String? = null,
    val orderId: Long? = null,
    val orderNo: String? = null,
    val type: String? = null,
    val baseAmount: Double? = null,
    val rate: Double? = null,
    val amount: Double = 0.0,
    val status: String? = null,
    val freezeUntil: String? = null,
    val remark: String? = null,
    val createTime: String? = null
)
