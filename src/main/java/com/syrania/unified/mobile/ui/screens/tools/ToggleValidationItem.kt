/*
 * Flips one checklist item through the store, identified by the id of the item captured at
 * construction, then replaces the checklist state with the list the store returns. Only the id is
 * used, so the captured copy's other fields play no part.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistItem
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistStore

internal class ToggleValidationItem(
    private val item: PrintDeviceValidationChecklistItem,
    private val validationChecklist: MutableState<List<PrintDeviceValidationChecklistItem>>,
) : () -> Unit {
    override fun invoke() {
        validationChecklist.value = PrintDeviceValidationChecklistStore.toggle(item.id)
    }
}
