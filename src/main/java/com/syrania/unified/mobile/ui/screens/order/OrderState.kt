package com.syrania.unified.mobile.ui.screens.order

/** 列表页 UI 状态 */
data class OrderState(
    val tab: Int = 0,
    val all: List<Map<String, Any?>> = emptyList(),   // 当前 tab 已加载的订单
    val loading: Boolean = false,
    val errorMsg: String? = null,
    val sourceNote: String = "",                      // 数据来源
    val query: String = "",                           // 本地搜索
    val sortNewest: Boolean = true,                    // 排序（true 最新，false 最旧）
    val contactingId: String? = null,                  // 正在联系客户的订单 id（防连点）
    val opBusyId: String? = null,                      // 正在执行操作的订单 id
)
