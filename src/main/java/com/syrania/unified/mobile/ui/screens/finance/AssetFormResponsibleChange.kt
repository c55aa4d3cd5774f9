/*
 * Stores typed responsible text unchanged; AssetFormSubmit trims it and sends null when blank.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormResponsibleChange(
    private val responsibleState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        responsibleState.value = value
    }
}
