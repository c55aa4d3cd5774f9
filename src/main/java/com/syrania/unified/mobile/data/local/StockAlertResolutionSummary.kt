package com.syrania.unified.mobile.data.local

data class StockAlertResolutionSummary(
    val total: Int = 0,
    val lowCount: Int = 0,
    val outCount: Int = 0,
    val photoCount: Int = 0,
    val latestAt: Long = 0L
)
