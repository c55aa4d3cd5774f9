/*
 * Draws one lazy-list row: it takes the transfer order at the given index and shows a TransferCard
 * with ship, receive and cancel-request handlers. The ship and receive handlers run their calls
 * directly with the shared states. The cancel handler only records the order in cancelTarget. All
 * handlers hold the same MutableState objects, so a change made by one is seen by every reader.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.TransferOrder
import kotlinx.coroutines.CoroutineScope

private class TransferScreenItemRow(private val items: List<TransferOrder>, private val saving: MutableState<Boolean>, private val scope: CoroutineScope, private val context: Context, private val loading: MutableState<Boolean>, private val statusFilter: MutableState<String?>, private val itemsState: MutableState<List<TransferOrder>>, private val cancelTarget: MutableState<TransferOrder?>) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, the list held since construction; if the row count given to
        // the lazy list differs from items.size, this lookup throws.
        val order: TransferOrder = items[index]
        // saving.value is read here and passed as a plain Boolean, so the card gets the value read
        // at this moment. New handler objects are built each time the row recomposes.
        TransferCard(t = order, saving = saving.value, onShip = TransferScreenShipAction(order, scope, context, saving, loading, statusFilter, itemsState), onReceive = TransferScreenReceiveAction(order, scope, context, saving, loading, statusFilter, itemsState), onCancel = TransferScreenCancelRequestAction(order, cancelTarget))
    }
}
