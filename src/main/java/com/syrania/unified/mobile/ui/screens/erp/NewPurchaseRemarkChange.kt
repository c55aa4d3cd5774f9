/*
 * Writes each new remark text into the remark state exactly as typed, with no trimming.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/** 备注变更回调。 */
private class NewPurchaseRemarkChange(
    private val remark: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { remark.value = it }
}
