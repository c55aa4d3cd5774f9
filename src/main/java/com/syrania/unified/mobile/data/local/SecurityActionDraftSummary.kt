/*
 * Draft counts by group, plus the newest creation time, or 0 when there are none.
 */
package com.syrania.unified.mobile.data.local

data class SecurityActionDraftSummary(
    val total: Int,
    val passwordCount: Int,
    val deviceCount: Int,
    val accountCount: Int,
    val policyCount: Int,
    val latestAt: Long
)
