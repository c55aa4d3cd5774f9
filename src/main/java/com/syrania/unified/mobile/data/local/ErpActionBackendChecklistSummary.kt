package com.syrania.unified.mobile.data.local

/** 后端接入检查概览 */
data class ErpActionBackendChecklistSummary(
    val total: Int = 0,
    val confirmedCount: Int = 0,
    val latestAt: Long = 0L
)
