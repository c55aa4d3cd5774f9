/*
 * Wraps a scrap request for one asset as a no-argument callback that hands the captured coroutine
 * scope, context and screen state holders, plus the asset itself, to scrapAsset.
 */
package com.syrania.unified.mobile.ui.screens.finance

import android.content.Context

import com.syrania.unified.mobile.data.model.FixedAsset

import kotlinx.coroutines.CoroutineScope

internal class AssetScrapAction(
    private val asset: FixedAsset,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val saving: androidx.compose.runtime.MutableState<Boolean>,
    private val scrapTarget: androidx.compose.runtime.MutableState<FixedAsset?>,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val statusFilter: androidx.compose.runtime.MutableState<String>,
    private val items: androidx.compose.runtime.MutableState<List<FixedAsset>>,
) : Function0<Unit> {
    override fun invoke() {
        // Nothing here blocks repeated calls; each invocation reaches scrapAsset again with the
        // same asset.
        scrapAsset(scope, ctx, saving, scrapTarget, loading, statusFilter, items, asset)
    }
}
