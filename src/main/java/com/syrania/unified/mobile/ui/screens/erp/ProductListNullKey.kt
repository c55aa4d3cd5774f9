package com.syrania.unified.mobile.ui.screens.erp

/**
 * LazyListScope.items 的默认 contentType 生成器对象。
 * contentType = null：所有行视为同一种内容，便于复用 composition。
 */
private object ProductListNullKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(o: Any?): Nothing? = null
}
