package com.syrania.unified.mobile.ui.screens.erp

internal class LowStockKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
