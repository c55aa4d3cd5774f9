/*
 * Renders the empty-conversation placeholder as a lazy list item, reading the current DetailState
 * each time it composes.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EmptyConversationItem(
    private val state: State<DetailState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The helper text is the source note only when it starts with the given prefix; any other
        // note yields null. The item fills the width with 56dp vertical padding.
        EmptyConversationState(
            helperText = state.value.sourceNote.takeIf { it.startsWith("消息暂不可用") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 56.dp),
        )
    }
}
