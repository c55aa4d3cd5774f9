/*
 * Stores each edited string in the no state unchanged, replacing the previous value.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class ShipNoChange(private val no: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
      no.value = it
    }
  }
