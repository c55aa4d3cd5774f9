/*
 * Renders one fixed-asset row of a lazy list by index, building an AssetCard whose edit and scrap
 * callbacks write into state holders shared with the enclosing screen.
 */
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
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val item = items[index]
        AssetCard(
            asset = item,
            onEdit = remember(item) { AssetScreenEditAction(item, editTarget, showForm) },
            onScrap = remember(item) { AssetScreenScrapAction(item, scrapTarget) },
        )
    }
}
