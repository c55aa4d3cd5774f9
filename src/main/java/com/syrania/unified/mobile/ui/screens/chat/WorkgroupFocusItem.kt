/*
 * Renders the focus card as one lazy list item, followed by a 10 dp spacer. Its refresh action
 * forwards the shared scope and the serial, loading and bucket states to refresh. Its clear action
 * empties the search keyword.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WorkgroupFocusItem(
    private val focus: WorkgroupFocus,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val refreshSerial: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val buckets: MutableState<List<WorkgroupBucket>>,
    private val keyword: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val focus = focus
        // This callback is built anew on each recomposition, unlike the keyword callback below.
        val onRefresh = RefreshCallback(scope, refreshSerial, loading, buckets)
        // remember keeps the first callback across recompositions, so it holds whichever keyword
        // state was passed in at that first composition.
        val onClearKeyword = remember { ClearKeywordCallback(keyword) }
        WorkgroupFocusCard(
        focus = focus,
        onRefresh = onRefresh,
        onClearKeyword = onClearKeyword,
    )
        androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
    }

}
