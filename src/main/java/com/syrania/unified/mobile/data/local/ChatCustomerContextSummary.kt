/*
 * Reports a session count, latest cache time and estimated byte size.
 */
package com.syrania.unified.mobile.data.local

data class ChatCustomerContextSummary(
    val sessionCount: Int,
    val latestCachedAt: Long,
    val estimatedBytes: Int
)
