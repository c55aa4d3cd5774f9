/*
 * When confirmed, trims and parses the amount text and passes the result to the callback; text
 * that is neither blank nor a number is ignored.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ApprovePaymentDialogConfirm(private val onConfirm: (Double?) -> Unit,
    private val amountText: MutableState<String>) : () -> Unit {
    override fun invoke() {
      val raw = amountText.value.trim()
      val amount = raw.toDoubleOrNull()
      // A blank value passes null, so "  " calls onConfirm(null); " 12.5 " calls onConfirm(12.5);
      // "abc" makes no call at all.
      if (raw.isBlank() || amount != null) onConfirm(amount)
    }
  }
