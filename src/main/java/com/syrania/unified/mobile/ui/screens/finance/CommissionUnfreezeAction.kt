/*
 * Wraps an unfreeze request for one commission as a no-argument callback. On each call it passes
 * only the commission's id, together with the captured scope, context, busy id, loading, filter
 * and list state holders, to unfreezeCommission.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context

import com.syrania.unified.mobile.data.model.Commission

import kotlinx.coroutines.CoroutineScope

internal class CommissionUnfreezeAction(
    private val commission: Commission,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val busyId: androidx.compose.runtime.MutableState<Long?>,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val statusFilter: androidx.compose.runtime.MutableState<String>,
    private val items: androidx.compose.runtime.MutableState<List<Commission>>,
) : Function0<Unit> {
    override fun invoke() {
        unfreezeCommission(scope, ctx, busyId, loading, statusFilter, items, commission.id)
    }
}
