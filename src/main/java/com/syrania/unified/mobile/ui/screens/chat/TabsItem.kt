/*
 * Shows the tab bar as a lazy-list item. The highlighted tab is worked out from ChatState on each
 * composition rather than stored, and taps go back through TabSelectHandler.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TabsItem(
    private val vm: ChatViewModel,
    private val state: State<ChatState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PddTabs(
            activeTab = when {
                state.value.starredOnly -> "starred"
                state.value.scope == "today" -> "today"
                else -> "all"
            },
            onTabChange = TabSelectHandler(vm),
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}
