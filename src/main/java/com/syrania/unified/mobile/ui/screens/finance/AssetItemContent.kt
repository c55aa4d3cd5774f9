package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrania.unified.mobile.data.model.FixedAsset

class AssetItemContent(
    private val items: List<FixedAsset>,
    private val editTarget: androidx.compose.runtime.MutableState<FixedAsset?>,
    private val showForm: androidx.compose.runtime.MutableState<Boolean>,
    private val scrapTarget: androidx.compose.runtime.MutableState<FixedAsset?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        AssetCard(
            asset = item,
            onEdit = remember(item) { { editTarget.value = item; showForm.value = true } },
            onScrap = remember(item) { { scrapTarget.value = item } },
        )
    }
}
