/*
 * Gson form of one cache entry. Every field has a default, so missing JSON fields stay zero or
 * null.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.CustomerContext

internal data class ChatCustomerContextEnvelope(
    val sessionId: Long = 0,
    val customer: CustomerContext? = null,
    val cachedAt: Long = 0
)
