/*
 * Lazy-list item content that draws a PayableCard whose click selects that payable as the settle
 * target.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.model.Payable

private class PayableListItem(private val items: List<Payable>, private val settleTarget: MutableState<Payable?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val r = items[index]
        // remember(r) reuses one callback across recompositions and builds a new one only when the
        // item changes.
        PayableCard(r, remember(r) { SelectSettleTarget(r, settleTarget) })
    }
}
