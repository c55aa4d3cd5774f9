/*
 * Stores its fixed value in op, the state that SubmitDepositAction compares with "refund".
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class SelectOpAction(
  private val value: String,
  private val op: MutableState<String>,
) : Function0<Unit> {
  public override operator fun invoke() {
    op.value = value
  }
}
