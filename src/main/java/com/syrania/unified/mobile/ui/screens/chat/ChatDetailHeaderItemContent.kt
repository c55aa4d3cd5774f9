/*
 * Lazy-list item content callback that renders items[index] as a DetailHeaderChip, so items must
 * cover every index the list requests.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ChatDetailHeaderItemContent(
    private val items: List<DetailHeaderChipInfo>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        DetailHeaderChip(info = items[index])
    }
}
