/*
 * Turns an index into the content type of the element at that index in items.
 */
package com.syrania.unified.mobile.ui.screens.erp

/** contentType lambda：按下标取出元素，交给 contentType 生成器。 */
private class ProductListContentTypeAccessor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items fails in the list lookup before contentType runs.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
