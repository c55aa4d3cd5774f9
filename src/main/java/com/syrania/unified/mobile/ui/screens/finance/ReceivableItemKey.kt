/*
 * Turns an item-based key function into the index-based form a lazy list needs, reading each
 * positioned receivable.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Receivable

/** Int -> K 的 invoke（key 工厂）。 */
private class ReceivableItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Receivable>,
) : (Int) -> Any {
    override operator fun invoke(positionIndex: Int): Any = key(items[positionIndex])
}
