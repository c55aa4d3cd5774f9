/*
 * Adapts a per-item content-type function to the lazy list's index-based lookup.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal class LowStockContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
