package com.syrania.unified.mobile.data.api

/** 会话客户档案 */
data class CustomerContext(
    val userId: Long?,
    val userName: String?,
    val userPhone: String?,
    val userRole: String?
)
