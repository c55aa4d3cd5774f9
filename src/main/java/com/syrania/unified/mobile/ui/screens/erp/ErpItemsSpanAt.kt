/*
 * Maps a grid index to a span by calling the item-based span lambda on items[index], with the
 * given span scope as its receiver.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ErpItemsSpanAt(
    val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
