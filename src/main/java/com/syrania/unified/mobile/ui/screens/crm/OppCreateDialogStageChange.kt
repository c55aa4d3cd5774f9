package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppCreateDialogStageChange(
    private val stageState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setOppCreateDialogStage(stageState, value)
    }
}
