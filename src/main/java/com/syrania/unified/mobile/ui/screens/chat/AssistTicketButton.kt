/*
 * Wraps a ticket callback as a lazy-list item that draws one rail button with the check icon and
 * the dark success colour, calling the callback on press.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistTicketButton(
    private val onTicket: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AssistRailButton(Icons.Outlined.Check, "工单", HBColor.successDark, onTicket)
    }
}
