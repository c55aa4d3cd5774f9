/*
 * Small 12sp label prompting for the actual completed quantity, interpolating the order's
 * plannedQty so the user sees what a blank input stands for.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.data.model.ProductionOrder

private class CompletedQtyHint(
  private val po: ProductionOrder,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Text("实际完工数(留空取计划数 ${po.plannedQty})", fontSize = 12.sp)
  }
}
