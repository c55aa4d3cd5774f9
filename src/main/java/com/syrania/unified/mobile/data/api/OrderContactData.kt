package com.syrania.unified.mobile.data.api

/** 联系下单人返回的会话数据 */
data class OrderContactData(
    val sessionId: Long? = null
)
