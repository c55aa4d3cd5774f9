/*
 * Holds a context and a quote; running it shows a short toast containing that quote's id.
 */
package com.syrania.unified.mobile.ui.screens.crm

import android.content.Context
import android.widget.Toast

import com.syrania.unified.mobile.data.model.Quote

// 点击报价卡片时提示当前报价编号
internal class QuoteToastAction(private val ctx: Context, private val quote: Quote) : Function0<Unit> {
    override fun invoke() {
        Toast.makeText(ctx, "当前报价 #${quote.id}", Toast.LENGTH_SHORT).show()
    }
}
