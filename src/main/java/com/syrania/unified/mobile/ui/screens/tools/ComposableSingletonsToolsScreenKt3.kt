/*
 * Supplies a fixed caption saying a file can be registered for upload handoff only after the user
 * picks it.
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
 * Uses the same spacer-then-text layout as the other captions, so all the tool entries line up.
 */
internal val ComposableSingletonsToolsScreenKt3: @Composable () -> Unit = {
        Spacer(Modifier.height(6.dp))
        Text(
            "用户主动选择文件后可登记待上传交接",
            color = HBColor.successDark,
            fontSize = 10.sp
        )
}
