/*
 * Renders the PaymentLog at a lazy-list index as a PaymentLogCard, serving as a lazy list's item
 * content; the index must lie within items.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.data.model.PaymentLog

class IncomeFlowItemContent(
    private val items: List<PaymentLog>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val log = items[index]
        PaymentLogCard(log)
    }
}
