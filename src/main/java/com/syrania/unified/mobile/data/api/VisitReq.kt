package com.syrania.unified.mobile.data.api

/** 拜访请求 */
data class VisitReq(
    val visitorId: Long?,
    val customerId: Long?,
    val customerName: String?,
    val address: String?,
    val lat: Double?,
    val lng: Double?,
    val photo: String?,
    val scanCode: String?,
    val remark: String?
)
