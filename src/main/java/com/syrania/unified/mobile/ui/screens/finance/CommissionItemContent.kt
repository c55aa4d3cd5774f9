/*
 * Renders one commission row of a lazy list by index, marking it busy when its id matches the
 * shared busy id and attaching an unfreeze callback that carries the screen's scope, context and
 * state holders.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.data.model.Commission

import kotlinx.coroutines.CoroutineScope

class CommissionItemContent(
    private val items: List<Commission>,
    private val busyIdState: androidx.compose.runtime.MutableState<Long?>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val statusFilterState: androidx.compose.runtime.MutableState<String>,
    private val itemsState: androidx.compose.runtime.MutableState<List<Commission>>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading busyIdState.value during composition recomposes rows when it changes; e.g. busy
        // id 7 flags only the row whose item.id is 7, and null flags none.
        val busyId = busyIdState.value
        CommissionCard(
            commission = item,
            busy = busyId != null && busyId == item.id,
            onUnfreeze = CommissionUnfreezeAction(
                commission = item,
                scope = this.scope,
                ctx = ctx,
                busyId = busyIdState,
                loading = loadingState,
                statusFilter = statusFilterState,
                items = itemsState,
            ),
        )
    }
}
