/*
 * Turns an (index, message) key function into an index-only one for lazy lists by looking up the
 * message at that index.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatMessage

internal class ItemKeyLookup(
    private val key: (Int, ChatMessage) -> Any,
    private val items: List<ChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws.
        return key(index, items[index])
    }
}
