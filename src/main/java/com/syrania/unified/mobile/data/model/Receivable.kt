/*
 * Holds a receivable's amounts and text fields, deriving its unpaid balance and the status to
 * show.
 */
package com.syrania.unified.mobile.data.model

data class Receivable(
    val id: Long = 0,
    val orderId: Long? = null,
    val customerId: Long? = null,
    val customerName: String? = null,
    val totalAmount: Double = 0.0,
    val paidAmount: Double = 0.0,
    val dueDate: String? = null,
    val status: String? = null,
    val displayStatus: String? = null,
    val createTime: String? = null,
    val remark: String? = null
) {
    /**
     * Overpayment floors at zero: total 100.0 with paid 120.0 gives 0.0.
     */
    val pendingAmount: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)
    val effStatus: String? get() = displayStatus ?: status
}
