/*
 * Stores typed remark text unchanged; AssetFormSubmit trims it and sends null when blank.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormRemarkChange(
    private val remarkState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        remarkState.value = value
    }
}
