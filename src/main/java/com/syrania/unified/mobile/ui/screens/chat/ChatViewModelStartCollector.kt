package com.syrania.unified.mobile.ui.screens.chat

import kotlinx.coroutines.flow.FlowCollector

/** Messages prefixed with "__" are control signals and do not trigger a reload. */
internal class ChatViewModelStartCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.startsWith("__")) return
        // Any other value triggers a full reload; its content is not used.
        viewModel.load()
    }
}
