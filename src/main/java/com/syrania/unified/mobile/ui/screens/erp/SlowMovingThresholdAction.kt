/*
 * Click handler that opens threshold editing for a slow-moving product by setting the shared
 * threshold target.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.SlowMovingItem

internal class SlowMovingThresholdAction(
    private val pid: Long,
    private val item: SlowMovingItem,
    private val thresholdTarget: MutableState<ThresholdTarget?>
) : () -> Unit {
    override fun invoke() {
        thresholdTarget.value = ThresholdTarget(
            productId = pid,
            title = item.productName ?: "商品#$pid",
            currentSafety = 0,
            currentSlowDays = item.days.takeIf { it > 0 }
        )
    }
}
