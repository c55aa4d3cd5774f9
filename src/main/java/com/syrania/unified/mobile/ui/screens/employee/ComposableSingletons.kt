/*
 * Holds one shared composable lambda that renders a fixed placeholder text at 12sp.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object ComposableSingletons {
    // 日志输入框的占位文字
    internal val lambda_6: @Composable () -> Unit = {
        Text("今日完成 / 遇到的问题 / 明日计划...", fontSize = 12.sp)
    }
}
