package com.syrania.unified.mobile.ui.screens.erp

/**
 * 采购表单行
 *
 * [skuId] 可为 null。
 */
data class PurchaseLine(
    val productId: Long,
    val skuId: Long?,
    val name: String,
    val qty: String = "1",
    val price: String = "",
)
