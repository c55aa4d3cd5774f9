package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatMessage

private class NullContentType(
    private val items: List<ChatMessage>,
) : (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
