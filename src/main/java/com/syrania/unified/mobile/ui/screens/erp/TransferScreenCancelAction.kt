/*
 * Handles the final cancel of one transfer order by calling cancelTransfer with the held scope,
 * context and shared screen states, naming the order only by its id.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.TransferOrder
import kotlinx.coroutines.CoroutineScope

private class TransferScreenCancelAction(private val t: TransferOrder, private val scope: CoroutineScope, private val context: Context, private val saving: MutableState<Boolean>, private val cancelTarget: MutableState<TransferOrder?>, private val loading: MutableState<Boolean>, private val statusFilter: MutableState<String?>, private val itemsState: MutableState<List<TransferOrder>>) : () -> Unit {
    override fun invoke() {
        // Only t.id leaves this object, not the whole order. The states passed on are the same
        // MutableState objects this action holds, so any write cancelTransfer makes to saving,
        // cancelTarget, loading, statusFilter or itemsState is seen by everything that reads them.
        cancelTransfer(scope, context, saving, cancelTarget, loading, statusFilter, itemsState, t.id)
    }
}
