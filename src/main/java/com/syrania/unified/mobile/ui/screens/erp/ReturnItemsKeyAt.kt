/*
 * Maps a list index to the key of the order at that position, with index within items.
 */
package com.syrania.unified.mobile.ui.screens.erp

import com.syrania.unified.mobile.data.model.ReturnOrder

class ReturnItemsKeyAt(
    private val items: List<ReturnOrder>,
    private val key: (ReturnOrder) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
