/*
 * Turns an item-based key function into an index-based one by reading items[index].
 */
package com.syrania.unified.mobile.ui.screens.erp

private class ErpItemsKeyAt(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
