/*
 * Stores each edited company string in the given state unchanged, replacing the previous value.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class ShipCompanyChange(private val company: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
      company.value = it
    }
  }
