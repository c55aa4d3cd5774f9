/*
 * Click handler for one stage option that writes its captured option string into the shared stage
 * state.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppStageDialogStageSelect(
    private val item: String,
    private val stageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        stageState.value = item
    }
}
