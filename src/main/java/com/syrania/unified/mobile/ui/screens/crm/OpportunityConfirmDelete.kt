/*
 * Wraps a delete confirmation as a no-argument callback that forwards the captured scope, context
 * and shared state holders to deleteOpp.
 */
package com.syrania.unified.mobile.ui.screens.crm

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Opportunity

import kotlinx.coroutines.CoroutineScope

// 确认删除机会
internal class OpportunityConfirmDelete(private val opp: Opportunity, private val scope: CoroutineScope, private val submitting: MutableState<Boolean>, private val ctx: Context, private val deleteTarget: MutableState<Opportunity?>, private val loading: MutableState<Boolean>, private val stageFilter: MutableState<String>, private val opps: MutableState<List<Opportunity>>) : Function0<Unit> {
    override fun invoke() {
        // Only the captured opportunity's id is passed, not the whole object.
        deleteOpp(scope, submitting, ctx, deleteTarget, loading, stageFilter, opps, opp.id)
    }
}
