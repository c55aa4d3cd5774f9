package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Partner

import kotlinx.coroutines.CoroutineScope

internal class SubmitMethodAction(
  private val p: Partner,
  private val `$sel$delegate`: MutableState<String>,
  private val `$scope`: CoroutineScope,
  private val `$ctx`: Context,
  private val `$busy$delegate`: MutableState<Boolean>,
  private val `$methodTarget$delegate`: MutableState<Partner?>,
  private val `$loading$delegate`: MutableState<Boolean>,
  private val `$items$delegate`: MutableState<List<Partner>?>,
) : Function0<Unit> {
  public override operator fun invoke() {
    `PartnerSettleScreen$setMethod`(`$scope`, `$ctx`, `$busy$delegate`, `$methodTarget$delegate`, `$loading$delegate`,
        `$items$delegate`, p.id, (`$sel$delegate`).value)
  }
}
