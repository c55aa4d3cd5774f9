package com.syrania.unified.mobile.ui.screens.selfshop

/** Maps a list index to the key of the item at that index. */
internal class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items; returned keys must be unique within the list.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
