/*
 * Renders one lazy-grid cell for the ErpEntry at the given index as an EntryCard. The click
 * handler is remembered per item and onNavigate, so the card gets the same lambda across
 * recompositions until either one changes.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ErpItemsContent(
    val items: List<ErpEntry>,
    val onNavigate: (String) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        EntryCard(
            entry = item,
            onClick = remember(item, onNavigate) {
                {
                    // An entry with a null route makes the click do nothing.
                    item.route?.let(onNavigate)
                }
            },
        )
    }
}
