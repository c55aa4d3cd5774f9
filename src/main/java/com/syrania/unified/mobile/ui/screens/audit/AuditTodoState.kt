package com.syrania.unified.mobile.ui.screens.audit

import com.syrania.unified.mobile.data.api.AuditOrder

/**
 * 待审核屏 UI 状态。
 * - fromCache：当前展示的是否为本地缓存（缓存态禁用通过/驳回）。
 * - sourceNote：数据来源提示。
 * - toast：待弹出的提示消息。
 */
data class AuditTodoState(
    val loading: Boolean = false,
    val tab: Int = 0,
    val orders: List<AuditOrder> = emptyList(),
    val sourceNote: String = "",
    val fromCache: Boolean = false,
    val toast: String? = null,
)
