/*
 * Writes each new supplier text into supplierName exactly as typed, with no trimming or checks.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/** 供应商名称变更回调。 */
private class NewPurchaseSupplierChange(
    private val supplierName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { supplierName.value = it }
}
