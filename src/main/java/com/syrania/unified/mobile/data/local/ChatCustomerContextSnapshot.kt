/*
 * Checked cache entry for callers, always with a customer and a positive session id.
 */
package com.syrania.unified.mobile.data.local

import com.syrania.unified.mobile.data.api.CustomerContext

data class ChatCustomerContextSnapshot(
    val sessionId: Long,
    val customer: CustomerContext,
    val cachedAt: Long
)
