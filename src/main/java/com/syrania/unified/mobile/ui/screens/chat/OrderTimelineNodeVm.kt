package com.syrania.unified.mobile.ui.screens.chat

/**
 * 订单进度节点。
 */
internal data class OrderTimelineNodeVm(
    val node: String,
    val label: String,
    val time: String
)
