package com.syrania.unified.mobile.data.local

/** 库存预警的本机处理记录（备注 + 照片凭证）。 */
data class StockAlertResolution(
    val key: String = "",
    val kind: String = "",
    val title: String = "",
    val remark: String = "",
    val photoPath: String = "",
    val resolvedAt: Long = 0L
)
