/*
 * Turns a per-customer content type function into an index-based one by reading items[index].
 */
package com.syrania.unified.mobile.ui.screens.tools

private class ItemsContentTypeAt(
    private val contentType: Function1<ManagedCustomer, Any?>,
    private val items: List<ManagedCustomer>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
