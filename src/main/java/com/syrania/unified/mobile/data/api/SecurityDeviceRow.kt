package com.syrania.unified.mobile.data.api

/** 单条设备 */
data class SecurityDeviceRow(
    val id: Long?,
    val deviceId: String?,
    val deviceName: String?,
    val deviceModel: String?,
    val osVersion: String?,
    val appVersion: String?,
    val status: String?,
    val lastIp: String?,
    val firstLogin: String?,
    val lastLogin: String?
)
