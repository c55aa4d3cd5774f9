/*
 * Handles a card's cancel request: it stores that card's order in cancelTarget through
 * setTransferScreenCancelTarget and makes no cancel call itself.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.TransferOrder

private class TransferScreenCancelRequestAction(private val order: TransferOrder, private val cancelTarget: MutableState<TransferOrder?>) : () -> Unit {
    override fun invoke() {
        setTransferScreenCancelTarget(cancelTarget, order)
    }
}
