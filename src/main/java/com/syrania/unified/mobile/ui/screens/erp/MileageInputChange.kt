/*
 * Text-change callback that stores mileage with every non-digit removed, so "12,345 km" becomes
 * "12345".
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class MileageInputChange(private val mileageInputState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // 里程只保留数字
        mileageInputState.value = it.filter { c -> c.isDigit() }
    }
}
