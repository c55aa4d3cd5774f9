/*
 * Key function that returns null for every item, whatever it is.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object ChatDetailHeaderDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
