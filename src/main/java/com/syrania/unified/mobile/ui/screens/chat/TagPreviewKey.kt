/*
 * Turns an item-based key function into an index-based one, so index i yields key(items[i]).
 */
package com.syrania.unified.mobile.ui.screens.chat

class TagPreviewKey(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
