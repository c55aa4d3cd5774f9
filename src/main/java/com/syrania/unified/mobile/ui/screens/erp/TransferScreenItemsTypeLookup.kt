/*
 * Maps a list index to a content type by applying contentType to items[index]; the result may be
 * null.
 */
package com.syrania.unified.mobile.ui.screens.erp

private class TransferScreenItemsTypeLookup(private val contentType: (@ParameterName(name = "item") Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
