/*
 * Stores typed location text as is; trimming and blank-to-null happen later in AssetFormSubmit.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormLocationChange(
    private val locationState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        locationState.value = value
    }
}
