/*
 * Ignores its argument and always returns null, whatever the item is.
 */
package com.syrania.unified.mobile.ui.screens.content

private object EmptyContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
