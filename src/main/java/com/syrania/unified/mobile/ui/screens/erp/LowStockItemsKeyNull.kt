package com.syrania.unified.mobile.ui.screens.erp

// Default per-item value for the lazy list: always null.
internal object LowStockItemsKeyNull : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every entry gets the same null value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
