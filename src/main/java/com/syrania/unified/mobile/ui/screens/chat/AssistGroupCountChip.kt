/*
 * Shows how many chat groups are in the list passed at construction as one summary chip in the ink
 * colour.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.data.api.ChatGroupData
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistGroupCountChip(
    private val groups: List<ChatGroupData>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Example: a list of three groups gives the text 群聊 3.
        AssistSummaryChip(
            text = "群聊 ${groups.size}",
            color = HBColor.ink
        )
    }
}
