/*
 * Supplies the settle button label, switching between the submitting and confirm wording as the
 * shared settling flag changes.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.ui.theme.HBColor

/** 确认收款按钮内容（RowScope.() -> Unit）：提交中时显示提交文字。 */
private class SettleButtonLabel(
    private val settling: MutableState<Boolean>,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading settling.value during composition subscribes this label, so flipping the flag
        // recomposes it.
        Text(if (settling.value) "提交中…" else "确认收款", color = HBColor.primary)
    }
}
