/*
 * Function object that lowers the clear-records confirmation flag and leaves the stored records
 * untouched.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class AboutUpdateScreenDismissLambda(
    private val confirmClearRecords: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmClearRecords.value = false
    }
}
