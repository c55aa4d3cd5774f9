/*
 * Renders one row of a lazy list of slow-moving stock items. It looks up the row's stored
 * resolution by key and passes the shared state holders into the card's action and threshold
 * callbacks.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.model.SlowMovingItem

internal class StockCheckItemContent(
    private val items: List<SlowMovingItem>,
    private val resolutions: MutableState<Map<String, StockAlertResolution>>,
    private val actionPhoto: MutableState<SlowMovingItem?>,
    private val actionTarget: MutableState<SlowMovingItem?>,
    private val thresholdTarget: MutableState<ThresholdTarget?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the list lookup throws.
        val item = items[index]
        val key = slowMovingKey(item)
        // Null when nothing is stored for this key; reading value here makes the row recompose
        // when the map is replaced.
        val resolution = resolutions.value[key]
        SlowMovingCard(
            item = item,
            resolution = resolution,
            onAction = remember(key, item) {
                slowMovingAction(key, item, actionPhoto, actionTarget)
            },
            // Items without a product id get no threshold action
            onThreshold = item.productId?.let { productId ->
                remember(productId, item) {
                    thresholdAction(productId, item, thresholdTarget)
                }
            },
        )
    }
}
