package com.syrania.unified.mobile.data.api

/** 设备信息请求 */
data class SecurityDeviceReq(
    val deviceId: String,
    val deviceName: String,
    val deviceModel: String,
    val osVersion: String,
    val appVersion: String
)
