package com.syrania.unified.mobile.ui.screens.partner

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Placeholder text for the partner search field
internal val lambda1: @Composable () -> Unit = {
  Text("搜索合作商 / 手机号 / 等级", fontSize = 13.sp)
}
