package com.syrania.unified.mobile.data.api

/**
 * 写操作的统一返回包：code(int) + msg。
 */
data class ActionResp(
    val code: Int = 0,
    val msg: String? = null
)
