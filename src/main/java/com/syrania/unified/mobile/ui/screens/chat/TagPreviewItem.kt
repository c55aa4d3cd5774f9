/*
 * Draws the preview tag found at a given index of the list as a tag chip with a minimum width.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TagPreviewItem(
    private val items: List<*>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // The cast throws if the item at i is not a String, and an index outside the list throws
        // as well.
        val tag = items[i] as String
        // The minimum width keeps short tags at least 58 dp wide.
        TagChip(tag, Modifier.widthIn(min = 58.dp))
    }
}
