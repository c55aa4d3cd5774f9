package com.syrania.unified.mobile.ui.screens.selfshop

/** Default content type for list items: always null. */
internal object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
