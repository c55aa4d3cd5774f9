/*
 * Content type function that returns null for any input it is given.
 */
package com.syrania.unified.mobile.ui.components

internal object NoContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
