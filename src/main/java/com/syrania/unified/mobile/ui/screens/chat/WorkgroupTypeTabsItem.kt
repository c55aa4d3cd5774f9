/*
 * Renders the type tabs as one lazy list item, followed by a 10 dp spacer. The visible buckets and
 * the current selected type are passed to WorkgroupTypeTabs. Tab selection goes to
 * SelectedTypeCallback, which receives the selected-type state.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class WorkgroupTypeTabsItem(
    private val visibleBuckets: List<WorkgroupBucket>,
    private val selectedType: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        val visibleBuckets = visibleBuckets
        // This delegated read yields a plain String and makes the item recompose when the selected
        // type changes.
        val selectedType by selectedType
        // The qualified name reaches the MutableState field, because the local selectedType
        // shadows it. remember keeps this first callback across recompositions.
        val onSelect = remember { SelectedTypeCallback(this@WorkgroupTypeTabsItem.selectedType) }
        WorkgroupTypeTabs(
        visibleBuckets = visibleBuckets,
        selectedType = selectedType,
        onSelect = onSelect,
    )
        androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
    }

}
