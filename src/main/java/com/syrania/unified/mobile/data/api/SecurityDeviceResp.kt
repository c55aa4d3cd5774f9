package com.syrania.unified.mobile.data.api

/** 单个设备响应 */
data class SecurityDeviceResp(
    val code: Int,
    val msg: String?,
    val data: SecurityDeviceRow?
)
