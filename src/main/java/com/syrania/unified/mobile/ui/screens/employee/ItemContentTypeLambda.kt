/*
 * Wraps an item-based contentType function so it can be called with an index into items.
 */
package com.syrania.unified.mobile.ui.screens.employee

/** 按下标取 `items` 中的元素并求其 contentType */
class ItemContentTypeLambda(
    private val ct: (Any) -> Any?,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int) = ct(items[i])
}
