package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

private class AssetFormRemarkChange(
    private val remarkState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        setFormRemark(remarkState, p1)
    }
}
