/*
 * Callback that stores every edited category text unchanged in the shared form state, with no
 * filtering.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormCategoryChange(
    private val categoryState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        categoryState.value = value
    }
}
