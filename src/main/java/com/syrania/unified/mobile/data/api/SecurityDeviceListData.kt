package com.syrania.unified.mobile.data.api

/** 设备列表分页 data */
data class SecurityDeviceListData(
    val list: List<SecurityDeviceRow>?,
    val total: Int?
)
