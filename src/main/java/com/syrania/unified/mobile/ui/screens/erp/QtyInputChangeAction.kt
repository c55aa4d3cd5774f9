/*
 * Text-change callback that strips every non-digit character before storing, so "12a3" stores
 * "123".
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class QtyInputChangeAction(
  private val qtyInput: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) = setQtyInput(qtyInput, it.filter { c -> c.isDigit() })
}
