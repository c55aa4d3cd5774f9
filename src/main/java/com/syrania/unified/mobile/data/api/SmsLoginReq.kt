package com.syrania.unified.mobile.data.api

/** 验证码登录请求 */
data class SmsLoginReq(val phone: String, val code: String, val brand: String)
