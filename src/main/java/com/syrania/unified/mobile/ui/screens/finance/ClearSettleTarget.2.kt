/*
 * Clears the selected receivable by writing null into the shared settle-target state whenever
 * invoked.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.Receivable

/** () -> Unit：把收款目标置空。 */
private class ClearSettleTarget(
    private val settleTarget: MutableState<Receivable?>,
) : () -> Unit {
    override fun invoke() {
        settleTarget.value = null
    }
}
