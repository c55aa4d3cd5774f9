/*
 * Turns a refund list into index-driven composable content: index i draws items[i] with
 * RefundCard, so i must stay below items.size.
 */
package com.syrania.unified.mobile.ui.screens.biz

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.data.model.RefundItem

class RefundItemContent(
    val items: List<RefundItem>
) {
    // Renders one refund card per list index
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        RefundCard(items[index])
    }
}
