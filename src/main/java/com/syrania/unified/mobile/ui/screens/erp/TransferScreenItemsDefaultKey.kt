package com.syrania.unified.mobile.ui.screens.erp

// Default content type selector for list items: every item gets none.
private object TransferScreenItemsDefaultKey : (@ParameterName(name = "item") Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Void? = null
}
