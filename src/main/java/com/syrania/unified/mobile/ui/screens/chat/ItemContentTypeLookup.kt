/*
 * Maps a list index to its item's content type; out-of-range indexes throw.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ItemContentTypeLookup(
    private val contentType: (SegmentItem) -> Any?,
    private val items: List<SegmentItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
