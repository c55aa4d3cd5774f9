/*
 * Confirm callback that reads the current company and number through readShipCompany and
 * readShipNo, then passes both to onConfirm in that order.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class PurchaseShipConfirmAction(
    private val onConfirm: (String, String) -> Unit,
    private val company: MutableState<String>,
    private val no: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val c = readShipCompany(company)
        val n = readShipNo(no)
        onConfirm(c, n)
    }
}
