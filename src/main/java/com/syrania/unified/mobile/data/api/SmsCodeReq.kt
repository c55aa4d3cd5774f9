package com.syrania.unified.mobile.data.api

/** 短信验证码请求 */
data class SmsCodeReq(
    val phone: String,
    /** 品牌（可选） */
    val brand: String? = null
)
