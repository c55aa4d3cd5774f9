/*
 * Text-change callback that passes each new shipping company value and the shared state to
 * writeShipCompany.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class PurchaseShipCompanyChange(
    private val company: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeShipCompany(company, value)
    }
}
