package com.syrania.unified.mobile.data.model

/**
 * ==========================================
 * 通用响应体
 * ==========================================
 */
data class HBListResp<T>(
    val code: Int = 0,
    val msg: String? = null,
    /**
     * List → 赋值为 List<T>  
     * Page→int|object → total 写 Int?，data 写具体类型
     */
    val data: List<T>? = null,
    val total: Int? = null
)
