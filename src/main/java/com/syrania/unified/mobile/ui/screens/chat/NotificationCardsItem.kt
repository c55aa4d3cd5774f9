/*
 * Lazy-list item that shows the notification cards for the current ChatState, padded 12dp
 * horizontally and 8dp vertically.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NotificationCardsItem(
    private val state: State<ChatState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        // Reading state.value here ties recomposition to state changes.
        NotificationCardsRow(state.value, Modifier.padding(horizontal = 12.dp, vertical = 8.dp))
    }
}
