/*
 * Renders one row of the production order list: it looks up the order at index and gives
 * ProductionCard two callbacks bound to that order.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

@Composable
private fun LazyItemScope.ProductionItemContent(
  index: Int,
  items: List<ProductionOrder>,
  completeTarget: MutableState<ProductionOrder?>,
  cancelTarget: MutableState<ProductionOrder?>,
) {
  val po = items[index]
  // The first callback stores the order as the complete target; the second stores it as the cancel
  // target.
  ProductionCard(
    po,
    SetCompleteTargetAction(po, completeTarget),
    SetCancelTargetAction(po, cancelTarget),
  )
}
