package com.syrania.unified.mobile.data.model

// --- AI 知识库条目 ---
data class AiKnowledge(
    val id: Long = 0,
    val title: String? = null,
    val category: String? = null,
    val brand: String? = null,
    val tags: String? = null,
    val content: String? = null,
    val source: String? = null,
    val status: String? = null,
    val hitCount: Int? = null,
    val sourceUrl: String? = null,
    val createTime: String? = null
)
