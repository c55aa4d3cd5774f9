/*
 * One page of payment logs and a total; both default when absent.
 */
package com.syrania.unified.mobile.data.model

data class PaymentFlowPage(
    val logs: List<PaymentLog>? = null,
    val total: Long = 0
)
