/*
 * Maps a list index to that item's key by applying key to items[index]; an index out of range
 * throws.
 */
package com.syrania.unified.mobile.ui.screens.erp

private class TransferScreenItemsKeyLookup(private val key: (@ParameterName(name = "item") Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
