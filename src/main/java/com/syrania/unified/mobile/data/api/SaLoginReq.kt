package com.syrania.unified.mobile.data.api

/** 云端登录请求：password、code 可为空 */
data class SaLoginReq(
    val username: String,
    val phone: String,
    val password: String? = null,
    val code: String? = null,
)
