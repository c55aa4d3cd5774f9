package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.ui.graphics.Color

/**
 * 头部 chip 信息
 */
internal data class DetailHeaderChipInfo(
    val label: String,
    val color: Color
)
