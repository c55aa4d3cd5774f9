package com.syrania.unified.mobile.ui.screens.erp

internal class LowStockContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
