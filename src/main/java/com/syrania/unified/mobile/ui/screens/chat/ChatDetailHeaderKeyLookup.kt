/*
 * Turns an item-based key function into an index-based one by passing items[index] to key.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ChatDetailHeaderKeyLookup(
    private val key: (item: DetailHeaderChipInfo) -> Any,
    private val items: List<DetailHeaderChipInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key.invoke(item)
    }
}
