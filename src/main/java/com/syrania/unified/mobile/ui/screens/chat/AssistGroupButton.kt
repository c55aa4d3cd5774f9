/*
 * Wraps a group-chat callback as a lazy-list item that draws one rail button with the groups icon
 * and the ink colour, calling the callback on press.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistGroupButton(
    private val onGroup: () -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AssistRailButton(Icons.Outlined.Groups, "群聊", HBColor.ink, onGroup)
    }
}
