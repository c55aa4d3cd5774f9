/*
 * Shows the robot strip as a lazy-list item. Whether it is enabled is worked out from ChatState,
 * and it keeps no state of its own.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RobotStripItem(private val state: State<ChatState>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A missing "ai_replied" key counts as 0. With 0 replies and the phone agent offline the
        // strip is disabled, and either condition alone enables it.
        val aiReplied = state.value.byStatus["ai_replied"] ?: 0L
        RobotStrip(
            enabled = aiReplied > 0 || state.value.phoneAgentOnline,
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}
