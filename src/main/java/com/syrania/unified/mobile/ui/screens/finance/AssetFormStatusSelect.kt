/*
 * Click callback that writes its fixed status value v into the shared status state.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

internal class AssetFormStatusSelect(
    private val v: String,
    private val statusState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        statusState.value = v
    }
}
