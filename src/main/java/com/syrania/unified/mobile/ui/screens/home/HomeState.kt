/*
 * Read-only snapshot of home-screen figures, menu visibility and audit counts; the defaults give
 * zeros, all menus and not loading.
 */
package com.syrania.unified.mobile.ui.screens.home

/**
 * Change it via copy(), since every field is a val.
 */
data class HomeState(
    val todaySale: String = "0",
    val todayOrders: Int = 0,
    val todoCount: Int = 0,
    val newCustomers: Int = 0,
    val loading: Boolean = false,
    // 首页可见功能槽位（"*" 表示全量）
    val visibleMenus: List<String> = listOf("*"),
    val roleLabel: String = "",
    val sourceNote: String = "",
    // 审计待处理 / 异常计数
    val auditPending: Int = 0,
    val auditAbnormal: Int = 0,
)
