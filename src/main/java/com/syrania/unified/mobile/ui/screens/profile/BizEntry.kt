package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 一条业务入口 */
private data class BizEntry(
    val icon: ImageVector,
    val label: String,
    val route: String,
    val color: Color,
)
