/*
 * Turns an item-based content-type function into an index-based one, so index i yields
 * contentType(items[i]).
 */
package com.syrania.unified.mobile.ui.screens.chat

class TagPreviewContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
