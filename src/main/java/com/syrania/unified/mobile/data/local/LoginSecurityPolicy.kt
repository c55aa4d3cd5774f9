package com.syrania.unified.mobile.data.local

/**
 * 登录安全策略，作为端内策略快照与缓存。
 */
data class LoginSecurityPolicy(
    val allowSmsLogin: Boolean = true,
    val requireBiometricForSensitive: Boolean = false,
    val abnormalDeviceNotice: Boolean = true,
    val updatedAt: Long = 0L,
)
