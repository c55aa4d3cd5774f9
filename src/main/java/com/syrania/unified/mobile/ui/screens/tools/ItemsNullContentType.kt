/*
 * Content type function that returns null for every item given.
 */
package com.syrania.unified.mobile.ui.screens.tools

private object ItemsNullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
