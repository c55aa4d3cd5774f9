package com.syrania.unified.mobile.ui.screens.order

/**
 * 当前需要用户输入的对话类型
 */
internal data class OrderOpDialog(
    val kind: OrderOpKind,
    val orderId: String,
    val orderNo: String,
    val currentAmount: String = "0",
)
