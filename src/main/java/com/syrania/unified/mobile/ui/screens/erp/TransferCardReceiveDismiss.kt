/*
 * Handles dismissing the receive prompt: it only sets confirmReceive to false through
 * setTransferCardConfirmReceive and never calls a receive action.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class TransferCardReceiveDismiss(private val confirmReceive: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setTransferCardConfirmReceive(confirmReceive, false)
    }
}
