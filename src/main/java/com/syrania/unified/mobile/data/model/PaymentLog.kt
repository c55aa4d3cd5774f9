/*
 * Describes one payment record; every field has a default, so it can be built with no arguments.
 */
package com.syrania.unified.mobile.data.model

data class PaymentLog(
    val id: Long = 0,
    val payNo: String? = null,
    val thirdNo: String? = null,
    val orderId: Long? = null,
    val userId: Long? = null,
    val method: String? = null,
    val amount: Double = 0.0,
    val status: String? = null,
    val message: String? = null,
    val createTime: String? = null,
    val payTime: String? = null
)
