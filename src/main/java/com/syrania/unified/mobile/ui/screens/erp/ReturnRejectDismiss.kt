/*
 * Makes no request itself. It only calls returnScreenLambda14 with rejectTarget and null, the same
 * first step ReturnRejectConfirm takes.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.ReturnOrder

private class ReturnRejectDismiss(
    private val rejectTarget: MutableState<ReturnOrder?>,
) : () -> Unit {
    override fun invoke() = com.syrania.unified.mobile.ui.screens.erp.returnScreenLambda14(rejectTarget, null)
}
