/*
 * Carries a result code that defaults to -1 and an optional message.
 */
package com.syrania.unified.mobile.data.api

data class OrderOpResp(
    val code: Int = -1,
    val msg: String? = null
)
