/*
 * Handler that stores the chosen stage string unchanged in the shared stage state.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppCreateDialogStageChange(
    private val stageState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        stageState.value = value
    }
}
