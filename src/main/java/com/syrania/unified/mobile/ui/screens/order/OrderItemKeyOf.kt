/*
 * Turns a per-item key function into an index-based lookup over the items.
 */
package com.syrania.unified.mobile.ui.screens.order

internal class OrderItemKeyOf(private val key: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
            override fun invoke(i: Int) = key(items[i])
        }
