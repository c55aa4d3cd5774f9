package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.model.InventoryItem

/** A card's adjust click: makes [item] the current adjust target. */
internal class SetAdjustTargetAction(
    private val item: InventoryItem,
    private val state: MutableState<InventoryItem?>,
) : () -> Unit {
    override fun invoke() {
        // Replaces any earlier target with the item captured when this action was built.
        setAdjustTarget(state, item)
    }
}
