package com.syrania.unified.mobile.data.api

/** 设备列表 */
data class SecurityDeviceListResp(
    val code: Int,
    val msg: String?,
    val data: SecurityDeviceListData?
)
