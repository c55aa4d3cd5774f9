/*
 * Key function that ignores its argument and always returns null.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
