package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

private class AssetFormCategoryChange(
    private val categoryState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        setFormCategory(categoryState, p1)
    }
}
