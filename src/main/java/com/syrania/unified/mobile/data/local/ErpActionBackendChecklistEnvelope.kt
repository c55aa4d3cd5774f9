package com.syrania.unified.mobile.data.local

/** 后端接入检查本地存储信封 */
internal data class ErpActionBackendChecklistEnvelope(
    val rows: List<ErpActionBackendChecklistItem> = emptyList()
)
