/*
 * Gives the content type of the item at a lazy-list index.
 */
package com.syrania.unified.mobile.ui.screens.finance

class IncomeFlowItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
