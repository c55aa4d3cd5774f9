/*
 * Click handler that marks one payable as the settle target; setSettleTarget is the shared writer
 * that ClearSettleTarget also uses.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.Payable

internal class SelectSettleTarget(private val payable: Payable, private val settleTarget: MutableState<Payable?>) : () -> kotlin.Unit {
    override fun invoke() {
        settleTarget.setSettleTarget(payable)
    }
}

internal fun MutableState<Payable?>.setSettleTarget(v: Payable?) { value = v }
