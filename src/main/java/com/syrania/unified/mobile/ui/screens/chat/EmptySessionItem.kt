/*
 * Lazy-list item that shows the empty-session card for the current ChatState. Its clear-filters
 * and retry callbacks go to the view model.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EmptySessionItem(
    private val state: State<ChatState>,
    private val vm: ChatViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        // Reading state.value during composition makes this item recompose when the state changes.
        EmptySessionCard(
            state = state.value,
            onClear = { vm.clearFilters() },
            onRetry = { vm.retry() },
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }
}
