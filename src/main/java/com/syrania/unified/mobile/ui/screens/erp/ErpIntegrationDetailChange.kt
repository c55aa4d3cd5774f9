/*
 * Text-change callback that copies each new detail value, untrimmed, into the shared Compose
 * state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpIntegrationDetailChange(
    private val detailState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        detailState.value = value
    }
}
