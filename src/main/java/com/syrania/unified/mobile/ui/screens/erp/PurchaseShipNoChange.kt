/*
 * Text-change callback that passes each new shipping number and the shared state to writeShipNo.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class PurchaseShipNoChange(
    private val no: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeShipNo(no, value)
    }
}
