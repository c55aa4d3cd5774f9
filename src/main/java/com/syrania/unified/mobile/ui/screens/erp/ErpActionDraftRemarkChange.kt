/*
 * Text-change callback that writes each edited remark, untrimmed, straight into the shared Compose
 * state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpActionDraftRemarkChange(
    private val remarkState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        remarkState.value = value
    }
}
