/*
 * Looks up the quote at the given index and renders it with QuoteCard, passing a new
 * QuoteToastAction built from the context and that quote.
 */
package com.syrania.unified.mobile.ui.screens.crm

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.data.model.Quote

// 报价列表条目：渲染报价卡片，点击时提示报价编号
internal class QuoteItemContent(private val items: List<Quote>, private val ctx: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val quote = items[index]
        QuoteCard(quote, QuoteToastAction(ctx, quote))
    }
}
