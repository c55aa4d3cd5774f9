/*
 * Holds a composable lambda that draws a fixed example-style hint at 13sp.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val aiCenterSampleStyleText = @Composable {
    Text("如:热情专业、简洁、多用表情", fontSize = 13.sp)
}
