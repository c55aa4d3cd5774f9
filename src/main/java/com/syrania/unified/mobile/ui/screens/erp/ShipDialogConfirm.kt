/*
 * Passes the current company and no values to the callback without checking them. The values are
 * read when the handler is invoked, not when it is constructed.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class ShipDialogConfirm(private val onConfirm: (String, String) -> Unit,
    private val company: MutableState<String>, private val no: MutableState<String>) : () -> Unit{
    override fun invoke() {
      onConfirm(company.value, no.value)
    }
  }
