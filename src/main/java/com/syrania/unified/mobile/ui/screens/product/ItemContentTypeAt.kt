/*
 * Maps a list index to its item's content type using the given function; an index outside the list
 * throws.
 */
package com.syrania.unified.mobile.ui.screens.product

/** 取第 i 个商品的 contentType */
private class ItemContentTypeAt(val contentType: (Any) -> Any?, val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
