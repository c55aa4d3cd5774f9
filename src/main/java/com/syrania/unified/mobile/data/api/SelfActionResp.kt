package com.syrania.unified.mobile.data.api

/** 无 data 响应 */
data class SelfActionResp(
    val code: Int,
    val msg: String?
)
