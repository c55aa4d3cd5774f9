package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

private class OppStageDialogConfirm(
    private val onConfirm: (String, String) -> Unit,
    private val stageState: MutableState<String>,
    private val reasonState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(oppStageDialogStage(stageState), oppStageDialogReason(reasonState).trim())
    }
}
