/*
 * Renders one partner-list row by index. It takes the partner from the captured list and gives
 * PartnerSettleCard two callbacks, which store that partner in the method or deposit target state.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syrania.unified.mobile.data.model.Partner

class PartnerListItem(
  private val items: List<Partner>,
  private val methodTarget: MutableState<Partner?>,
  private val depositTarget: MutableState<Partner?>,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    val p: Partner = items.get(index)
    // Clicking a card opens the method or deposit dialog for that partner.
    val onMethod: () -> Unit = remember(p) { { methodTarget.value = p } }
    // remember(p) keeps both lambdas stable across recompositions and rebuilds them only when a
    // different partner occupies this index.
    val onDeposit: () -> Unit = remember(p) { { depositTarget.value = p } }
    PartnerSettleCard(p, onMethod, onDeposit)
  }
}
