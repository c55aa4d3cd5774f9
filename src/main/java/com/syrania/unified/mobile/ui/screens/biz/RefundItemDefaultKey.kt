package com.syrania.unified.mobile.ui.screens.biz

// Default lambda for the refund list: yields null for every item
object RefundItemDefaultKey : (Any?) -> Nothing? {
    /**
     * The argument is never read, so any value, null included, gives null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
