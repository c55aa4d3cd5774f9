/*
 * Clears the shared refund target to null when invoked, as a no-argument callback.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.ReturnOrder

private class DismissRefundAction(
    private val refundTarget: MutableState<ReturnOrder?>,
) : () -> Unit {
    override fun invoke() {
        refundTarget.value = null
    }
}
