package com.syrania.unified.mobile.data.api

/**
 * Every field has a default, so this can be built with no arguments.
 */
data class OrderContactResp(
    val code: Int = 0,
    val msg: String? = null,
    val sessionId: Long? = null,
    val data: OrderContactData? = null
) {
    // Top-level session id wins; otherwise fall back to the one nested in data.
    fun resolveSessionId(): Long? = sessionId ?: data?.sessionId
}
