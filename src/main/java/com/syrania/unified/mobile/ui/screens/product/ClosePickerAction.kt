/*
 * Closes the type-tag panel by clearing the shared state that holds its target product.
 */
package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.runtime.MutableState

/** 关闭类型标签选择面板 */
internal class ClosePickerAction(val typePickerFor: MutableState<Map<String, Any>?>) : () -> Unit {
    override fun invoke() { typePickerFor.value = null }
}
