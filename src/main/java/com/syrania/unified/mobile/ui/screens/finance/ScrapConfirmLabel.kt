/*
 * Draws a scrap confirmation label in the danger color. The label is one of two fixed strings,
 * chosen by whether a save is in progress.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.ui.theme.HBColor

internal class ScrapConfirmLabel(
    private val saving: androidx.compose.runtime.MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        androidx.compose.material3.Text(
            text = if (saving.value) "\u63d0\u4ea4\u4e2d\u2026" else "\u786e\u8ba4\u62a5\u5e9f",
            color = HBColor.danger,
        )
    }
}
