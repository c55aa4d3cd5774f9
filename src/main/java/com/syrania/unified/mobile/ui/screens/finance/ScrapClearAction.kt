/*
 * Resets the shared scrap target to null, so composables reading it recompose.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.FixedAsset

internal class ScrapClearAction(
    private val scrapTarget: androidx.compose.runtime.MutableState<FixedAsset?>,
) : Function0<Unit> {
    override fun invoke() {
        scrapTarget.value = null
    }
}
