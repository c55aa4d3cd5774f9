/*
 * Wraps a complaint callback as a lazy-list item that draws one rail button with the close icon
 * and the danger colour, calling the callback on press.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistComplaintButton(
    private val onComplaint: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AssistRailButton(Icons.Outlined.Close, "投诉", HBColor.danger, onComplaint)
    }
}
