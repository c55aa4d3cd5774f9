package com.syrania.unified.mobile.data.model

// --- AI 分身口吻 ---
data class AiPersona(
    val storeId: String? = null,
    val name: String? = null,
    val style: String? = null
)
