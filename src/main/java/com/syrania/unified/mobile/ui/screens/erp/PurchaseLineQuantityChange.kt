/*
 * Replaces the purchase line at index with a copy of line that carries the filtered quantity text.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.snapshots.SnapshotStateList

/** 数量输入变更：只保留数字，写回行列表。 */
private class PurchaseLineQuantityChange(
    private val lines: SnapshotStateList<PurchaseLine>,
    private val index: Int,
    private val line: PurchaseLine
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Keeps digits only, so "12.5" becomes "125" and "-3" becomes "3".
        lines[index] = line.copy(qty = v.filter { c -> c.isDigit() })
    }
}
