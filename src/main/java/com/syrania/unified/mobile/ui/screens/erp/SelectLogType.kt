/*
 * Callback bound to one log-type option that, when invoked, writes that option into the shared
 * log-type state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class SelectLogType(
    private val option: String,
    private val logTypeState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        logTypeState.value = option
    }
}
