/*
 * Submits the chosen method for one partner. It forwards the partner id and the current sel value,
 * with the coroutine scope, context and shared state, to PartnerSettleScreen$setMethod.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Partner

import kotlinx.coroutines.CoroutineScope

internal class SubmitMethodAction(
  private val p: Partner,
  private val sel: MutableState<String>,
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val busy: MutableState<Boolean>,
  private val methodTarget: MutableState<Partner?>,
  private val loading: MutableState<Boolean>,
  private val items: MutableState<List<Partner>?>,
) : Function0<Unit> {
  public override operator fun invoke() {
    // sel.value is read at click time, so the latest selection is sent. No validation happens
    // here.
    `PartnerSettleScreen$setMethod`(scope, ctx, busy, methodTarget, loading,
        items, p.id, sel.value)
  }
}
