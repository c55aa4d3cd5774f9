package com.syrania.unified.mobile.data.model

/** 渠道/经销商 */
data class Partner(
    val id: Long = 0,
    val companyName: String? = null,
    val realName: String? = null,
    val phone: String? = null,
    val brand: String? = null,
    val level: String? = null,
    val contractEnd: String? = null,
    val authStatus: String? = null,
    val deposit: Double = 0.0,
    val orderCount: Long = 0,
    val commissionAmount: Double = 0.0,
    val settlementMethod: String? = null,
    val commissionRate: Double? = null,
    val status: String? = null
)
