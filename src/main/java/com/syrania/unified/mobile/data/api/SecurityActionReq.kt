package com.syrania.unified.mobile.data.api

/**
 * 安全操作请求；deviceId、deviceLabel 可选。
 */
data class SecurityActionReq(
    val type: String,
    val title: String,
    val detail: String,
    val deviceId: String? = null,
    val deviceLabel: String? = null,
)
