/*
 * Body for sending a code; username and phone are both required.
 */
package com.syrania.unified.mobile.data.api

data class SaSendCodeReq(
    val username: String,
    val phone: String,
)
