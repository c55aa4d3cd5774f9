/*
 * Request body that carries the phone and password credentials sent for login.
 */
package com.syrania.unified.mobile.data.api

data class LoginReq(
    val phone: String,
    val password: String
)
