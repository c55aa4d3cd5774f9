package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

internal class FavoriteMenuDialogImport(
    private val onImportScheme: (String) -> Boolean,
    private val importCode: MutableState<String>
) : Function0<Unit> {
    /**
     * On false the typed code stays in importCode; the raw text is passed untrimmed.
     */
    override fun invoke() {
        // The input is cleared only when the import succeeded
        if (onImportScheme(importCode.value)) {
            importCode.value = ""
        }
    }
}
