/*
 * Groups summary figures where every field is nullable; total is an Int, byCategory and byStatus
 * map string keys to Long values, and reply3minRate is a Double.
 */
package com.syrania.unified.mobile.data.api

data class OverviewData(
    val total: Int?,
    val byCategory: Map<String, Long>?,
    val byStatus: Map<String, Long>?,
    val todayNew: Long?,
    val todayServed: Long?,
    val todoCount: Long?,
    val unread: Long?,
    val waitTimeout: Long?,
    val replied: Long?,
    val phoneAgentOnline: Boolean?,
    val reply3minRate: Double?,
    val overtime3min: Long?
)
