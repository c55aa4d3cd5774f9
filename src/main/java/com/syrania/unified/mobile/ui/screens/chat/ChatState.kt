package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatSessionRow

/** Chat 列表 UI 状态 */
data class ChatState(
    // 当前筛选
    val scope: String = "all",
    val cat: String = "all",

    // 统计数字
    val total: Int = 0,
    val todoCount: Int = 0,         // 我的待办
    val todayNew: Long = 0,
    val todayServed: Long = 0,
    val unreadCount: Long = 0,
    val waitTimeout: Long = 0,
    val repliedCount: Long = 0,
    val phoneAgentOnline: Boolean = false,
    val reply3minRate: Double = 100.0,
    val overtime3min: Long = 0,
    val starredOnly: Boolean = false,   // 只看星标用户

    // 分类/状态分布
    val byCategory: Map<String, Long> = emptyMap(),
    val byStatus: Map<String, Long> = emptyMap(),

    // 当前过滤后的分组列表（每个状态一组）
    val groups: Map<String, List<ChatSessionRow>> = emptyMap(),

    // 展开的状态
    val expandedStatuses: Set<String> = emptySet(),
    // 当前单独打开的状态（"" = 未聚焦）
    val expandedStatus: String = "",

    // 搜索关键词
    val searchQuery: String = "",

    // 页面状态
    val loading: Boolean = false,
    val lastLoadedAt: Long = 0,
    val errorMsg: String? = null,
    /** stats 主链的错误/告警说明。 */
    val sourceNote: String = "",
    /** 当前展示的是否为离线缓存。 */
    val fromCache: Boolean = false,
    /** 是否完成过任一次首屏加载。 */
    val firstLoadDone: Boolean = false,
)
