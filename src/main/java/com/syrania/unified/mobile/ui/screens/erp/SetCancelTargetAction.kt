/*
 * Callback bound to one order; invoking it stores that order in the shared cancel-target state via
 * setCancelTarget.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

internal class SetCancelTargetAction(
  private val order: ProductionOrder,
  private val cancelTarget: MutableState<ProductionOrder?>,
) : () -> Unit {
  override fun invoke() = setCancelTarget(cancelTarget, order)
}
