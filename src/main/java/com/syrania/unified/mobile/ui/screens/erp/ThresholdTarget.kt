/*
 * Product id, title and current thresholds; slow days may be null.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal data class ThresholdTarget(
    val productId: Long,
    val title: String,
    val currentSafety: Int,
    val currentSlowDays: Int?,
)
