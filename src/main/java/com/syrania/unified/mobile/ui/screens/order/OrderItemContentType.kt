/*
 * Turns a per-item content-type function into an index-based lookup over the items.
 */
package com.syrania.unified.mobile.ui.screens.order

internal class OrderItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
            override fun invoke(i: Int) = contentType(items[i])
        }
