/*
 * Gives the key for the item at a lazy-list index.
 */
package com.syrania.unified.mobile.ui.screens.finance

class IncomeFlowItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
