/*
 * Click handler that opens threshold editing for a low-stock product by setting the shared
 * threshold target.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.LowStockItem

internal class LowStockThresholdAction(
    private val pid: Long,
    private val item: LowStockItem,
    private val thresholdTarget: MutableState<ThresholdTarget?>
) : () -> Unit {
    override fun invoke() {
        // Prefills the item's current safety stock and leaves slow-moving days null; with no name,
        // the title becomes 商品# plus the id.
        thresholdTarget.value = ThresholdTarget(
            productId = pid,
            title = item.productName ?: "商品#$pid",
            currentSafety = item.safetyStock,
            currentSlowDays = null
        )
    }
}
