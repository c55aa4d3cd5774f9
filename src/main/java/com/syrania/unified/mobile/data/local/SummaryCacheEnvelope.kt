package com.syrania.unified.mobile.data.local

/**
 * 汇总缓存的存储结构: 写入时间 + 数据, 经 Gson 序列化后存入
 * SharedPreferences("hb_summary_cache").
 */
internal data class SummaryCacheEnvelope(
    val cachedAt: Long = 0L,
    val data: Map<String, Any> = emptyMap()
)
