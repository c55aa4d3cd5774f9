/*
 * Draws the category chip at one lazy-row index, pairing the item with its count and selected
 * state. A tap passes the item's key to onSelect.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CategoryStripItemContent(
    val items: List<CategoryItem>,
    val total: Int,
    val byCategory: Map<String, Long>,
    val selected: String?,
    val onSelect: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) { val it = items[index]
        // The "all" chip shows the overall total. Other chips look up their own key and show 0
        // when the key is missing.
        val count = if (it.key == "all") total
        else (byCategory[it.key] ?: 0L).toInt()
        CategoryChip(item = it, count = count, selected = selected == it.key, onClick = { onSelect(it.key) })
    }
}
