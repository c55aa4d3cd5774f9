/*
 * Binds one restock order to a chosen action string and stores the pair as the pending
 * confirmation target.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.RestockOrder

/** 卡片动作触发器——记录待确认的订单与动作。 */
  private class RestockCardActionChosen(private val order: RestockOrder,
      private val confirmTarget: MutableState<Pair<RestockOrder, String>?>) : (String) -> Unit {
    override fun invoke(action: String) {
        // Overwrites any earlier pending pair, so only the latest choice is kept.
        confirmTarget.value = order to action
      }
  }
