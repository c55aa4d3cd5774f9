package com.syrania.unified.mobile.ui.util

import android.net.Uri

/**
 * 把后端/服务节点 URL 转成登录页等界面可展示的文案。
 *
 *  - host 取 URL 的 host，取不到回落 [fallbackHost] 占位域名；
 *  - ws/http（非加密明文）→ 内部；wss/https（加密）→ 安全。
 *
 * @param raw 完整 URL（ws://… / http://… / wss://… / https://…）
 * @param kind 文案尾缀
 * @param fallbackHost 解析不出 host 时的占位域名
 */
fun endpointDisplay(raw: String, kind: String, fallbackHost: String = "demo-host.example"): String {
    // A parse failure leaves u null, so the host falls back and the security label is empty.
    val u = runCatching { Uri.parse(raw.trim()) }.getOrNull()
    val host = u?.host?.takeIf { it.isNotBlank() } ?: fallbackHost
    val secure = when (u?.scheme?.lowercase()) {
        "wss", "https" -> "安全"
        "ws", "http" -> "内部"
        else -> ""
    }
    return "$host · $secure$kind"
}
