/*
 * Click handler that stores only the first element of its pair, never the second, as the selected
 * status.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpIntegrationPickStatusAction(
    private val item: Pair<String, String>,
    private val statusState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        statusState.value = item.first
    }
}
