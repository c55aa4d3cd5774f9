package com.syrania.unified.mobile.data.local

data class ScanLoginHandoffSummary(
    val total: Int,
    val latestAt: Long,
)
