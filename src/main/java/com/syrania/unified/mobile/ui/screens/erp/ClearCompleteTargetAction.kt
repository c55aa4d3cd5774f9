/*
 * Callback that passes null to setCompleteTarget, clearing whichever order the shared
 * complete-target state currently holds.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.ProductionOrder

private class ClearCompleteTargetAction(
  private val completeTarget: MutableState<ProductionOrder?>,
) : () -> Unit {
  override fun invoke() = setCompleteTarget(completeTarget, null)
}
