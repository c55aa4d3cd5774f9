/*
 * Stores typed name text unchanged; AssetFormSubmit trims it and refuses a blank result.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormNameChange(
    private val nameState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        nameState.value = value
    }
}
