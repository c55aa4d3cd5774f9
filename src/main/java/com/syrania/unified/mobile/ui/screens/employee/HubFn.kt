package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// 员工中心的功能入口
private data class HubFn(
    val key: String, val title: String,
    val icon: ImageVector, val color: Color, val route: String,
)
