package com.syrania.unified.mobile.data.local

data class StockCountDraft(
    val key: String = "",
    val diffQty: Int = 0,
    val updatedAt: Long = 0L
)
