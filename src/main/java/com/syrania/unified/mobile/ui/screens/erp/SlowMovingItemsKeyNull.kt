package com.syrania.unified.mobile.ui.screens.erp

// Default per-item value for the lazy list: always null.
internal object SlowMovingItemsKeyNull : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
