/*
 * Shows the queue-focus card as a lazy-list item. It gets the current ChatState and two view-model
 * callbacks: one narrows the scope to "pending" and one retries.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class QueueFocusItem(
    private val state: State<ChatState>,
    private val vm: ChatViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reads the state once, so the card gets one consistent snapshot for this composition.
        val s = state.value
        QueueFocusCard(
            s = s,
            onJumpPending = QueueFocusPendingAction(vm),
            onRetryFailed = QueueFocusRetryAction(vm),
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}
