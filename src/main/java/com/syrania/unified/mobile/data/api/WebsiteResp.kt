package com.syrania.unified.mobile.data.api

// ── Website DTOs ──────────────────────────────────────────────
data class WebsiteResp(val code: Int = -1, val msg: String? = null, val data: Map<String, Any?>? = null)
