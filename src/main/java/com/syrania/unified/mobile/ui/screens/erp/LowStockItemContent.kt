/*
 * Renders one low-stock row: it fetches the item by index, derives its key, reads any saved
 * resolution for that key, and passes remembered click handlers to LowStockCard.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.graphics.Bitmap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.model.LowStockItem

@Composable
internal fun LazyItemScope.LowStockItemContent(
    index: Int,
    items: List<LowStockItem>,
    resolutions: MutableState<Map<String, StockAlertResolution>>,
    actionPhoto: MutableState<Bitmap?>,
    actionTarget: MutableState<StockAlertTarget?>,
    thresholdTarget: MutableState<ThresholdTarget?>
) {
    val item = items[index]
    val key = lowStockKey(item)
    val isRead = resolutions.value[key]
    // Remembered on key and item, so the handler is rebuilt only when this row's item changes.
    val onAlertAction = remember(key, item) { LowStockAlertAction(key, item, actionPhoto, actionTarget) }
    val pid = item.productId
    // With no product id there is no threshold handler, so the card receives null for it.
    val onSetThreshold = pid?.let { productId -> remember(productId, item) { LowStockThresholdAction(productId, item, thresholdTarget) } }
    LowStockCard(item, isRead, onAlertAction, onSetThreshold)
}
