/*
 * Holds phone, password and code, with brand defaulting to "syrania" when omitted.
 */
package com.syrania.unified.mobile.data.api

data class PartnerLoginReq(
    val phone: String,
    val password: String,
    val code: String,
    val brand: String = "syrania"
)
