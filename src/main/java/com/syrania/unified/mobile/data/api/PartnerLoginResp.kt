/*
 * Carries a partner login reply in which every field, token and error included, is nullable and
 * may be absent.
 */
package com.syrania.unified.mobile.data.api

data class PartnerLoginResp(
    val token: String?,
    val uid: Long?,
    val phone: String?,
    val nickname: String?,
    val avatar: String?,
    val role: String?,
    val brand: String?,
    val partnerId: Long?,
    val companyName: String?,
    val dataScope: String?,
    val entryUrl: String?,
    val error: String?
)
