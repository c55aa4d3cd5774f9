/*
 * Renders the single tag string passed at construction as one tag chip inside a lazy-list item.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AssistTagItem(
    private val tag: String
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        TagChip(tag)
    }
}
