/*
 * Turns an item-based contentType function into an index-based one by reading items[index].
 */
package com.syrania.unified.mobile.ui.screens.erp

private class ErpItemsContentTypeAt(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
