package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

/** 取消按钮文字 */
internal val aiCenterCancelText: @Composable RowScope.() -> Unit = {
    Text("取消", color = HBColor.textSub)
}
