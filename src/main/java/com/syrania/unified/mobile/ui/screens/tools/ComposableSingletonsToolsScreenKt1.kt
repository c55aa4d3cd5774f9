/*
 * Supplies a fixed caption saying the scanning tool recognises types, keeps history, can look up
 * products and never confirms logins automatically.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * The spacer comes first, so the 10 sp caption sits 6 dp below the preceding content.
 */
internal val ComposableSingletonsToolsScreenKt1: @Composable () -> Unit = {
        Spacer(Modifier.height(6.dp))
        Text(
            "已支持识别类型、保留历史、可查商品，不自动确认登录",
            color = HBColor.successDark,
            fontSize = 10.sp
        )
}
