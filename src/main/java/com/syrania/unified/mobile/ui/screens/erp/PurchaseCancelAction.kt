/*
 * Click callback that hands its captured order and shared state holder to setCancelTarget when
 * invoked.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.PurchaseOrder

internal class PurchaseCancelAction(
    private val order: PurchaseOrder,
    private val state: MutableState<PurchaseOrder?>,
) : () -> Unit {
    override fun invoke() = setCancelTarget(state, order)
}
