package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

/**
 * 头部 chip 信息
 */
private data class DetailHeaderChipInfo(
    val label: String,
    val color: Color
)
