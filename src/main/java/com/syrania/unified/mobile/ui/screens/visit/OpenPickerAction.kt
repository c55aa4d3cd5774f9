/*
 * Sets the shared pickerOpen state to true. Nothing here ever sets it back to false.
 */
package com.syrania.unified.mobile.ui.screens.visit

import androidx.compose.runtime.MutableState

internal class OpenPickerAction(
    private val pickerOpen: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() { pickerOpen.value = true }
}
