package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppStageDialogStageSelect(
    private val item: String,
    private val stageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setOppStageDialogStage(stageState, item)
    }
}
