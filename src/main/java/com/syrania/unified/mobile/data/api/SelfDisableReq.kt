package com.syrania.unified.mobile.data.api

/** 本人禁用 */
data class SelfDisableReq(
    val password: String
)
