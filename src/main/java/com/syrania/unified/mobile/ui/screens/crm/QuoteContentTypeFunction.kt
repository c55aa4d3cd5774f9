/*
 * Adapts a per-quote contentType lambda into an index-based one by looking the quote up in items.
 */
package com.syrania.unified.mobile.ui.screens.crm

import com.syrania.unified.mobile.data.model.Quote

// 按下标取报价条目的 contentType
internal class QuoteContentTypeFunction(private val contentType: (Quote) -> Any?, private val items: List<Quote>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
