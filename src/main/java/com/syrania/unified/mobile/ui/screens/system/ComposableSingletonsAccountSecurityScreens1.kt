package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.ui.theme.HBColor

// Shared composable lambdas used by the account security screens.
object `ComposableSingletons$AccountSecurityScreensKt` {

    /**
     * Text-only cancel label for a button's row slot, in the muted textSub color.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "取消", color = HBColor.textSub)
    }
}
