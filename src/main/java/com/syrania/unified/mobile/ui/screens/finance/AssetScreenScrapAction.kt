/*
 * Scrap click handler bound to one asset. It only stores that asset in the scrap-target state and
 * performs no other action.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.FixedAsset

internal class AssetScreenScrapAction(
    private val item: FixedAsset,
    private val scrapTargetState: MutableState<FixedAsset?>,
) : Function0<Unit> {
    override fun invoke() {
        scrapTargetState.value = item
    }
}
