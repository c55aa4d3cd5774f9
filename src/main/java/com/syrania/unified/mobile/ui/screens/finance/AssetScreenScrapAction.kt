package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.FixedAsset

private class AssetScreenScrapAction(
    private val item: FixedAsset,
    private val scrapTargetState: MutableState<FixedAsset?>,
) : Function0<Unit> {
    override fun invoke() {
        setScrapTarget(scrapTargetState, item)
    }
}
