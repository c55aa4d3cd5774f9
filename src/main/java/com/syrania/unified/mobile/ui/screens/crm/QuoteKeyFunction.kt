/*
 * Adapts a per-quote key lambda into an index-based key lookup over the items list.
 */
package com.syrania.unified.mobile.ui.screens.crm

import com.syrania.unified.mobile.data.model.Quote

// 按下标取报价条目的 key
internal class QuoteKeyFunction(private val key: (Quote) -> Any, private val items: List<Quote>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
