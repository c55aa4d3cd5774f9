/*
 * Sets pickerOpen to true to open the product picker; repeat calls leave it true.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/** 打开商品选择对话框的回调。 */
private class NewPurchasePickerOpenAction(
    private val pickerOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { pickerOpen.value = true }
}
