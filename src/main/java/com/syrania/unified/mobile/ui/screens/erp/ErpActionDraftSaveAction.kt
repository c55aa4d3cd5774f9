/*
 * Save handler that reads the current action and remark from Compose state when invoked and passes
 * both to onSave.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpActionDraftSaveAction(
    private val onSave: (String, String) -> Unit,
    private val actionState: MutableState<String>,
    private val remarkState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only the remark is trimmed, so "  ok " arrives as "ok"; the action passes unchanged.
        onSave(actionState.value, remarkState.value.trim())
    }
}
