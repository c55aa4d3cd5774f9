/*
 * Confirm handler that reads both states at click time and passes onConfirm the stage unchanged
 * and the reason trimmed.
 */
package com.syrania.unified.mobile.ui.screens.crm

import androidx.compose.runtime.MutableState

internal class OppStageDialogConfirm(
    private val onConfirm: (String, String) -> Unit,
    private val stageState: MutableState<String>,
    private val reasonState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(stageState.value, reasonState.value.trim())
    }
}
