/*
 * Text-change callback that writes each new title, untrimmed, into shared Compose state; trimming
 * happens only in the save action.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class ErpIntegrationTitleChange(
    private val titleState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        titleState.value = value
    }
}
