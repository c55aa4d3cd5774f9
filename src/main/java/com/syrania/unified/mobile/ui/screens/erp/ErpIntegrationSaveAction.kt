/*
 * Save handler that reads title, detail and status from shared Compose state at the moment it runs
 * and hands them to onSave.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpIntegrationSaveAction(
    private val onSave: (String, String, String) -> Unit,
    private val titleState: MutableState<String>,
    private val detailState: MutableState<String>,
    private val statusState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Title and detail are trimmed, so "  Fix " becomes "Fix"; status passes through
        // unchanged.
        onSave(
            titleState.value.trim(),
            detailState.value.trim(),
            statusState.value
        )
    }
}
