package com.syrania.unified.mobile.ui.screens.chat

import kotlinx.coroutines.flow.FlowCollector

// Refreshes the session's messages on each event not prefixed with "__", while that session is current
internal class SessionEventCollector(
    val model: ChatDetailViewModel,
    val id: Long
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The prefix is checked first, so "__" events never reach isCurrentSession or trigger a
        // refresh.
        if (!value.startsWith("__") && model.isCurrentSession(id)) {
            model.refreshMessages(id)
        }
    }
}
