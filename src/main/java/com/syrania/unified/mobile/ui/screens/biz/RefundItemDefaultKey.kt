package com.syrania.unified.mobile.ui.screens.biz

// Default lambda for the refund list: yields null for every item
object RefundItemDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
