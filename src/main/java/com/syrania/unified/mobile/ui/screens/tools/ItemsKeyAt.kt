/*
 * Turns a per-customer key function into an index lookup on items[index].
 */
package com.syrania.unified.mobile.ui.screens.tools

private class ItemsKeyAt(
    private val key: Function1<ManagedCustomer, Any>,
    private val items: List<ManagedCustomer>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
