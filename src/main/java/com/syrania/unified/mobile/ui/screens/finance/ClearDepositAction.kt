/*
 * Resets the shared deposit target to null when invoked, undoing the partner that PartnerListItem
 * stores there.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Partner

internal class ClearDepositAction(
  private val depositTarget: MutableState<Partner?>,
) : Function0<Unit> {
  public override operator fun invoke() {
    // Null here means that no partner is chosen for a deposit.
    depositTarget.value = null
  }
}
