/*
 * Adapts a per-item key function to the lazy list's index-based lookup.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal class LowStockKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
