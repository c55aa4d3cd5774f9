/*
 * Send-code reply where every field is nullable, so check each before use.
 */
package com.syrania.unified.mobile.data.api

data class SaSendCodeResp(
    val code: Int?,
    val sent: Boolean?,
    val phone: String?,
    val devCode: String?,
    val msg: String?,
)
