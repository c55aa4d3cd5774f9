package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.model.InventoryItem

/**
 * One stock card in the inventory list. The click action that sets the adjust
 * target is remembered per item.
 */
internal class InventoryItemContent(
    private val items: List<InventoryItem>,
    private val adjustTarget: MutableState<InventoryItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Keyed on item, so the click action is rebuilt only when the item at this index changes.
        // Otherwise the card keeps the same instance across recompositions.
        InventoryCard(item, statusKeyOf(item), remember(item) { SetAdjustTargetAction(item, adjustTarget) })
    }
}
