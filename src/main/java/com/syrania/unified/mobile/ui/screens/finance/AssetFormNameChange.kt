package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

private class AssetFormNameChange(
    private val nameState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        setFormName(nameState, p1)
    }
}
