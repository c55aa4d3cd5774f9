/*
 * Wraps a transfer callback as a lazy-list item that draws one rail button with the phone icon and
 * the primary colour, calling the callback on press.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistTransferButton(
    private val onTransfer: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AssistRailButton(Icons.Outlined.Phone, "转交", HBColor.primary, onTransfer)
    }
}
