package com.syrania.unified.mobile.data.api

/** 后端通用响应（code + msg） */
data class CommonResp(
    val code: Int,
    val msg: String?,
)
