/*
 * Draws the cancel confirm button's text in the danger color: "处理中…" (processing) while saving is
 * true, otherwise "确认取消" (confirm cancel).
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.ui.theme.HBColor

private class TransferScreenCancelLabel(private val saving: MutableState<Boolean>) {
    @Composable
    fun RowScope.invoke() {
        // saving is read as a MutableState during composition, so the text follows later changes
        // to it, unlike the card labels, which take a fixed Boolean.
        Text(if (saving.value) "处理中…" else "确认取消", color = HBColor.danger)
    }
}
