/*
 * Adapts a per-order content type function to an index lookup for lazy list items, with index
 * within items.
 */
package com.syrania.unified.mobile.ui.screens.erp

import com.syrania.unified.mobile.data.model.ReturnOrder

class ReturnItemsContentTypeAt(
    private val items: List<ReturnOrder>,
    private val contentType: (ReturnOrder) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
