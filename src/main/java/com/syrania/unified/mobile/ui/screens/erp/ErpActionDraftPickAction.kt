/*
 * Click handler that puts its fixed item string into the shared action state, replacing any
 * earlier choice.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpActionDraftPickAction(
    private val item: String,
    private val actionState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        actionState.value = item
    }
}
