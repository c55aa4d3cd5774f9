/*
 * Flips one vendor checklist entry by id in PushVendorChecklistStore and stores the returned list
 * in Compose state.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PushVendorChecklistItem
import com.syrania.unified.mobile.data.local.PushVendorChecklistStore

/**
 * Internal so ResetVendorChecklistAction can reuse it; it swaps in the whole list rather than
 * editing entries.
 */
internal fun setVendorChecklist(vendorChecklist: MutableState<List<PushVendorChecklistItem>>, value: List<PushVendorChecklistItem>) { vendorChecklist.value = value }

internal class ToggleVendorItemAction(private val item: PushVendorChecklistItem, private val vendorChecklist: MutableState<List<PushVendorChecklistItem>>) : () -> Unit {
  /**
   * Only item.id is passed, so the captured item itself is never changed.
   */
  override fun invoke() { setVendorChecklist(vendorChecklist, PushVendorChecklistStore.toggle(item.id)) }
}
