package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

/**
 * 会话焦点。
 */
internal data class ConversationFocus(
    val badge: String,
    val title: String,
    val desc: String,
    val color: Color,
    val actionLabel: String,
    val actionEnabled: Boolean = true
)
