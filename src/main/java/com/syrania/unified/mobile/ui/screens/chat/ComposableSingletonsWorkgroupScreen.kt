package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * 工作组搜索框占位
 */
internal val workgroupSearchPlaceholder: @Composable () -> Unit = {
    Text("搜索工作组联系人 / 手机号 / 岗位", fontSize = 13.sp)
}
