package com.syrania.unified.mobile.ui.screens.erp

// Default content type for lazy list items: always null.
object ReturnItemsNullContentType : (Any?) -> Nothing? {
    /**
     * Null for every item puts all items in one content type group.
     */
    override fun invoke(item: Any?): Nothing? = null
}
