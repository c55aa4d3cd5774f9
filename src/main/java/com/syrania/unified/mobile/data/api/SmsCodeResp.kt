package com.syrania.unified.mobile.data.api

/** 短信验证码请求响应 */
data class SmsCodeResp(
    val code: Int?,
    val msg: String?,
    val tip: String?,
    val devCode: String?
)
