/*
 * Draws the ship button's text in the primary color: "处理中…" (processing) while saving is true,
 * otherwise "确认发出" (confirm ship).
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * saving is a plain Boolean fixed when the label is built, so the text only changes when a new
 * label is built with a new value.
 */
private class TransferCardShipLabel(private val saving: Boolean) {
    @Composable
    fun RowScope.invoke() {
        Text(if (saving) "处理中…" else "确认发出", color = HBColor.primary)
    }
}
