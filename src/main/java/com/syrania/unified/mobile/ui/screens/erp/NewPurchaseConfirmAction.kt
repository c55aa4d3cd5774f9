/*
 * Bundles supplier, remark and line state into a no-argument callback that hands their current
 * values to onConfirm.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** 确认回调：收集供应商 + 备注 + 行清单后交给外层 onConfirm。 */
private class NewPurchaseConfirmAction(
    private val onConfirm: (String, String, List<PurchaseLine>) -> Unit,
    private val lines: SnapshotStateList<PurchaseLine>,
    private val supplierName: MutableState<String>,
    private val remark: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // toList hands over a copy, so later edits to lines do not change what onConfirm received.
        onConfirm(supplierName.value, remark.value, lines.toList())
    }
}
