package com.syrania.unified.mobile.data.api

/** 客户订单摘要 */
data class CustomerOrderBrief(
    val id: Long,
    val orderNo: String?,
    val status: String?,
    val totalAmount: Double?,
    val createTime: String?
)
