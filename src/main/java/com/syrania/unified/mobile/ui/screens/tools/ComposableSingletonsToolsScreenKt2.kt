/*
 * Supplies a fixed caption saying photos can be taken and saved, reviewed, shared, cleared locally
 * and handed off for upload.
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
 * The caption appears 6 dp below the preceding content, in the small success-dark style the other
 * tool captions use.
 */
internal val ComposableSingletonsToolsScreenKt2: @Composable () -> Unit = {
        Spacer(Modifier.height(6.dp))
        Text(
            "已支持拍照保存、回看、分享、本机清理和上传交接",
            color = HBColor.successDark,
            fontSize = 10.sp
        )
}
