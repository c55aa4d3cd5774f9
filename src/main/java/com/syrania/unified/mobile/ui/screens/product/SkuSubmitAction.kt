/*
 * Sends the edited SKU values to the view model when the user confirms.
 */
package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.runtime.snapshots.SnapshotStateMap

/** SKU 编辑确认回调 */
internal class SkuSubmitAction(val vm: ProductVM, val values: SnapshotStateMap<Long, String>) : () -> Unit {
    /**
     * toMap copies the values, so typing after confirm leaves the submitted map unchanged.
     */
    override fun invoke() { vm.submitSkuEdits(values.toMap()) }
}
