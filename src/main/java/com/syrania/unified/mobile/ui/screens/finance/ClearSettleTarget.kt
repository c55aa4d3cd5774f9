/*
 * Callback that clears the shared settle-target state by setting it to null, undoing what
 * SelectSettleTarget sets.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Payable

private class ClearSettleTarget(private val settleTarget: MutableState<Payable?>) : () -> kotlin.Unit {
    override fun invoke() {
        settleTarget.setSettleTarget(null)
    }
}
