package com.syrania.unified.mobile.ui.screens.finance

/** LazyList 默认 contentType：对任意条目都返回 null。 */
private object NullContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item under one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
