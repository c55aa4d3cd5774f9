/*
 * Content-type lambda that returns null for every index.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatMessage

internal class NullContentType(
    private val items: List<ChatMessage>,
) : (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? {
        // The lookup makes an out-of-range index throw rather than silently returning null.
        items[index]
        return null
    }
}
