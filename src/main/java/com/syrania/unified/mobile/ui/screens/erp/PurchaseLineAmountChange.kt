/*
 * Replaces the purchase line at index with a copy of line that carries the filtered amount text.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.snapshots.SnapshotStateList

/** 金额输入变更：只保留数字和小数点，写回行列表。 */
private class PurchaseLineAmountChange(
    private val lines: SnapshotStateList<PurchaseLine>,
    private val index: Int,
    private val line: PurchaseLine
) : (String) -> Unit {
    override fun invoke(v: String) {
        // Keeps only digits and dots, so "1a2.5,0" becomes "12.50"; the copy starts from the
        // captured line.
        lines[index] = line.copy(lineAmount = v.filter { c -> c.isDigit() || c == '.' })
    }
}
