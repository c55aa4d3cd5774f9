/*
 * Callback bound to one checklist item that toggles it by id through the store and saves the
 * resulting list in shared state.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistItem
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistStore

private class ToggleChecklistItemAction(
    private val item: SecurityBackendChecklistItem,
    private val backendChecklistState: MutableState<List<SecurityBackendChecklistItem>>
) : () -> Unit {
    override fun invoke() {
        // The whole list returned by the store replaces the state, not just this item.
        backendChecklistState.value = SecurityBackendChecklistStore.toggle(item.id)
    }
}
