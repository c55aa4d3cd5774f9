package com.syrania.unified.mobile.ui.screens.selfshop

/** Default content type for list items: always null. */
internal object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all items under one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
