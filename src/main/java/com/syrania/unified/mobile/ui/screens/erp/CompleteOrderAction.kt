/*
 * Confirm callback capturing one order, the quantity input and shared screen states, which it
 * forwards with the order id to the CoroutineScope.completeOrder extension.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

import kotlinx.coroutines.CoroutineScope

private class CompleteOrderAction(
  private val po: ProductionOrder,
  private val qtyInput: MutableState<String>,
  private val scope: CoroutineScope,
  private val context: Context,
  private val saving: MutableState<Boolean>,
  private val completeTarget: MutableState<ProductionOrder?>,
  private val loading: MutableState<Boolean>,
  private val statusFilter: MutableState<String>,
  private val items: MutableState<List<ProductionOrder>>,
) : () -> Unit {
  override fun invoke() {
    // Quantity is read at click time, not at construction; toIntOrNull yields null for blank or
    // overflowing text like "99999999999".
    scope.completeOrder(
      context,
      saving,
      completeTarget,
      loading,
      statusFilter,
      items,
      po.id,
      qtyInput.value.toIntOrNull(),
    )
  }
}
