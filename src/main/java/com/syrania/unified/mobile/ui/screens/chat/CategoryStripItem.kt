/*
 * Shows the category strip as a lazy-list item, built from the shared ChatState's active category,
 * total and per-category counts. Selections go back to the view model through
 * CategorySelectHandler.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class CategoryStripItem(
    private val vm: ChatViewModel,
    private val state: State<ChatState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CategoryStrip(
            activeCat = state.value.cat,
            totalCount = state.value.total,
            topByCat = state.value.byCategory,
            onSelect = CategorySelectHandler(vm),
        )
    }
}
