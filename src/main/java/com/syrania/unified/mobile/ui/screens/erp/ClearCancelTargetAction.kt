/*
 * Callback that passes null to setCancelTarget, clearing whichever order the shared cancel-target
 * state currently holds.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

private class ClearCancelTargetAction(
  private val cancelTarget: MutableState<ProductionOrder?>,
) : () -> Unit {
  override fun invoke() = setCancelTarget(cancelTarget, null)
}
