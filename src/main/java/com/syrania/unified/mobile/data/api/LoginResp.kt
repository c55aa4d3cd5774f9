/*
 * Login reply: a status code plus a nullable message, token, user profile fields and an extra data
 * map.
 */
package com.syrania.unified.mobile.data.api

data class LoginResp(
    val code: Int,
    val msg: String?,
    val token: String?,
    val userId: Long?,
    val name: String?,
    val role: String?,
    val phone: String?,
    val data: Map<String, Any>?
)
