/*
 * Composable lambda drawing a fixed semibold heading at 15sp.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Unlike the cancel text, it needs no RowScope receiver.
 */
internal val aiCenterTitleText = @Composable {
    Text("AI 人设", fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
}
