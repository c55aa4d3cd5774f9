package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class SelectOpAction(
  private val `$value`: String,
  private val `$op$delegate`: MutableState<String>,
) : Function0<Unit> {
  public override operator fun invoke() {
    (`$op$delegate`).value = `$value`
  }
}
