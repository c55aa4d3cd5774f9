/*
 * Renders the receivable at each lazy-list index as a ReceivableCard whose click makes it the
 * settle target, the shared state other handlers read or clear.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syrania.unified.mobile.data.model.Receivable

/** LazyList 条目内容：渲染 ReceivableCard，点击时设为收款目标。 */
private class ReceivableItemContent(
    private val items: List<Receivable>,
    private val settleTarget: MutableState<Receivable?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val rec = items[index]
        // Keyed on rec, the click lambda is reused across recompositions and rebuilt only when
        // this index holds a different receivable.
        val onClick = remember(rec) { { settleTarget.value = rec } }
        ReceivableCard(rec, onClick)
    }
}
