/*
 * Confirm handler that forwards safety and slow days, and does nothing while safety is null.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal class SetThresholdConfirmAction(private val safety: Int?, private val onConfirm: (Int, Int?) -> Unit, private val slowDays: Int?) : () -> Unit {
    override fun invoke() {
        if (safety != null) onConfirm(safety, slowDays)
    }
}
