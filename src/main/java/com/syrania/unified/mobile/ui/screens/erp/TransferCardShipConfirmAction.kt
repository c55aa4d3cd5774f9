/*
 * Handles confirming a ship: it first sets confirmShip to false through
 * setTransferCardConfirmShip, then runs onShip.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class TransferCardShipConfirmAction(private val onShip: () -> Unit, private val confirmShip: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setTransferCardConfirmShip(confirmShip, false)
        onShip()
    }
}
