/*
 * Renders one chat group as a lazy-list item. It finds the segment at the given index, looks up
 * that segment's messages in the current state's groups, and shows a collapsible card with their
 * count and body.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Suppress("UNUSED_PARAMETER")
internal class ChatGroupItem(
    private val items: List<SegmentItem>,
    private val state: State<ChatState>,
    private val vm: ChatViewModel,
    private val nav: NavController
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws.
        val group = items[i]
        // A key missing from groups yields an empty list, so the check below draws nothing for it.
        val msgs = state.value.groups[group.key].orEmpty()

        if (msgs.isNotEmpty()) {
            // The card is expanded only when the group's key appears in expandedStatuses.
            ChatGroupCard(
                group = group,
                messageCount = msgs.size,
                expanded = group.key in state.value.expandedStatuses,
                onToggle = ToggleStatusAction(vm, group),
                modifier = Modifier.padding(horizontal = 12.dp),
                body = ChatGroupBody(msgs, group, nav, vm)
            )
        }
    }
}
