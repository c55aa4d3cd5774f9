/*
 * Applies contentType to the item at index i of items; an out-of-range index throws.
 */
package com.syrania.unified.mobile.ui.screens.content

private class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
