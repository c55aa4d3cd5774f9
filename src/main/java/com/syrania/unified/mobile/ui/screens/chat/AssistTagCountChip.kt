/*
 * Summarises the tag list passed at construction as one chip, switching both its text and its
 * colour on whether the list is empty.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

internal class AssistTagCountChip(
    private val tags: List<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // An empty list shows 未标记 in the light text colour, and five tags show 标签 5 in the primary
        // colour.
        AssistSummaryChip(
            text = if (tags.isEmpty()) "未标记" else "标签 ${tags.size}",
            color = if (tags.isEmpty()) HBColor.textLight else HBColor.primary
        )
    }
}
