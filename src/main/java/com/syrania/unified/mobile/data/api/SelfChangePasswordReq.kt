package com.syrania.unified.mobile.data.api

/** 修改密码 */
data class SelfChangePasswordReq(
    val oldPassword: String,
    val newPassword: String
)
