package com.syrania.unified.mobile.ui.screens.erp

// Default content type selector: every item has no content type.
object PurchaseDefaultKey : (Any) -> Any? {
    /**
     * Ignores the item, so every index yields the same null type.
     */
    override fun invoke(any: Any): Any? = null
}
