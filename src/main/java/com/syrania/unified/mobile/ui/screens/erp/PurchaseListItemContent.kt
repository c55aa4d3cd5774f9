/*
 * Renders one lazy-list row as a PurchaseCard for the order at the given index. The pay, ship,
 * receive and cancel callbacks each store that order in their own target state, and a click on the
 * card shows a toast.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.PurchaseOrder

class PurchaseListItemContent(
    private val items: List<Any>,
    private val payTarget: MutableState<PurchaseOrder?>,
    private val shipTarget: MutableState<PurchaseOrder?>,
    private val receiveTarget: MutableState<PurchaseOrder?>,
    private val cancelTarget: MutableState<PurchaseOrder?>,
    private val ctx: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Fails with ClassCastException if the item at i is not a PurchaseOrder.
        val order = items[i] as PurchaseOrder
        PurchaseCard(
            order = order,
            onPay = PurchasePayAction(order, payTarget),
            onShip = PurchaseShipAction(order, shipTarget),
            onReceive = PurchaseReceiveAction(order, receiveTarget),
            onCancel = PurchaseCancelAction(order, cancelTarget),
            onClick = PurchaseToastAction(ctx, order),
        )
    }
}
