/*
 * Removes the purchase line at a fixed captured index from the shared line list.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.snapshots.SnapshotStateList

/** 删除某一行回调。 */
private class RemovePurchaseLineAction(
    private val lines: SnapshotStateList<PurchaseLine>,
    private val index: Int
) : () -> Unit {
    /**
     * The lines after index each shift down by one, so other callbacks that hold old indices then
     * point at different rows.
     */
    override fun invoke() { lines.removeAt(index) }
}
