package com.syrania.unified.mobile.data.local

/** 移动动作草稿 */
data class ErpActionDraft(
    val key: String,
    val module: String,
    val title: String,
    val action: String,
    val remark: String,
    val updatedAt: Long
)
