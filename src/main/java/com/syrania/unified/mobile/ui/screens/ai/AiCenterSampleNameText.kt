/*
 * Holds a composable lambda that draws a fixed example-name hint at 13sp.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val aiCenterSampleNameText = @Composable {
    Text("如:小海", fontSize = 13.sp)
}
