package com.syrania.unified.mobile.data.api

/** 验证码登录响应 */
data class SmsLoginResp(
    val token: String?,
    val uid: Long?,
    val phone: String?,
    val nickname: String?,
    val avatar: String?,
    val error: String?
)
