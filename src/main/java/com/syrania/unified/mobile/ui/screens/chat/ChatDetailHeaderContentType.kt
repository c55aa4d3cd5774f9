/*
 * Index-based adapter: looks the index up in items and passes that chip to contentType; an
 * out-of-range index throws.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ChatDetailHeaderContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<DetailHeaderChipInfo>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType.invoke(item)
    }
}
