/*
 * Envelope with a required code, plus an optional msg and an optional data.
 */
package com.syrania.unified.mobile.data.api

data class SecurityActionResp(
    val code: Int,
    val msg: String?,
    val data: SecurityActionData?,
)
