package com.syrania.unified.mobile.data.model

/** 商机 */
data class Opportunity(
    val id: Long = 0,
    val customerName: String? = null,
    val contact: String? = null,
    val phone: String? = null,
    val estimatedAmount: Double = 0.0,
    val expectedCloseDate: String? = null,
    val stage: String? = null,
    val source: String? = null,
    val ownerId: Long? = null,
    val ownerName: String? = null,
    val notes: String? = null,
    val createTime: String? = null
)
