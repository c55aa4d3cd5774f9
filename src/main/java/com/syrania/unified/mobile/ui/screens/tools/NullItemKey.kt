package com.syrania.unified.mobile.ui.screens.tools

// Default content type for list items: none.
class NullItemKey : (Any) -> Any? {
    /**
     * Every item gets null, so all items share a single content type.
     */
    override fun invoke(item: Any): Any? = null
}
