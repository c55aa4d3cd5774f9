/*
 * Holds a quote's summary fields; each has a default, with totalAmount 0.0 and text fields null.
 */
package com.syrania.unified.mobile.data.model

data class Quote(
    val id: Long = 0,
    val quoteNo: String? = null,
    val customerName: String? = null,
    val totalAmount: Double = 0.0,
    val validUntil: String? = null,
    val status: String? = null,
    val createTime: String? = null,
    val ownerName: String? = null
)
