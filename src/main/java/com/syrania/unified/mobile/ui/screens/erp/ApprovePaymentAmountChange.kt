/*
 * Copies each edited amount string into the given text state unchanged, with no trimming, parsing
 * or filtering.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class ApprovePaymentAmountChange(private val amountText: MutableState<String>) :
      (String) -> Unit {
    override fun invoke(it: String) {
      amountText.value = it
    }
  }
