package com.syrania.unified.mobile.data.local

/** 后端接入检查项 */
data class ErpActionBackendChecklistItem(
    val id: String = "",
    val title: String = "",
    val capability: String = "",
    val suggestedEndpoint: String = "",
    val confirmed: Boolean = false,
    val updatedAt: Long = 0L
)
