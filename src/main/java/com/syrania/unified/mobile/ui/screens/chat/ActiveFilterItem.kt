/*
 * Renders the active-filter card as one lazy-list item. It passes the card the current chat state,
 * a clear action bound to the view model, and horizontal padding.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ActiveFilterItem(
    private val state: State<ChatState>,
    private val vm: ChatViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading state.value during composition subscribes this item, so it recomposes whenever
        // ChatState changes.
        ActiveFilterCard(
            state.value,
            onClear = ClearFiltersAction(vm),
            modifier = Modifier.padding(horizontal = 12.dp)
        )
    }
}
