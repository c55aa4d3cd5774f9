/*
 * Has the same effect as SelectValueAction: invoking it stores the captured string in sel.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class SelectValueFromListAction(
  private val value: String,
  private val sel: MutableState<String>,
) : Function0<Unit> {
  public override operator fun invoke() {
    sel.value = value
  }
}
