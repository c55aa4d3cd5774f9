/*
 * Renders the restock order at a list index as a card. The card's action callback records that
 * order together with the chosen action in the shared confirmation state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.RestockOrder

private class RestockItemContent(private val items: List<RestockOrder>, private
      val confirmTarget: MutableState<Pair<RestockOrder, String>?>) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be valid for items; otherwise the list lookup throws
        // IndexOutOfBoundsException.
        val order = items[index]
        RestockCard(order, RestockCardActionChosen(order, confirmTarget))
      }

  }
