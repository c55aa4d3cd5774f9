/*
 * Callback bound to one order; invoking it stores that order in the shared complete-target state
 * via setCompleteTarget.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

internal class SetCompleteTargetAction(
  private val order: ProductionOrder,
  private val completeTarget: MutableState<ProductionOrder?>,
) : () -> Unit {
  override fun invoke() = setCompleteTarget(completeTarget, order)
}
