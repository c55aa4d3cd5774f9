/*
 * Zero-argument callback that replaces the checklist state with the list
 * PushVendorChecklistStore.reset returns, then shows a short fixed toast.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PushVendorChecklistItem
import com.syrania.unified.mobile.data.local.PushVendorChecklistStore

internal class ResetVendorChecklistAction(private val ctx: Context, private val vendorChecklist: MutableState<List<PushVendorChecklistItem>>) : () -> Unit {
  /**
   * Toast.makeText needs a thread with a Looper, so this must be invoked from the main thread, as
   * a click handler is.
   */
  override fun invoke() { setVendorChecklist(vendorChecklist, PushVendorChecklistStore.reset()); Toast.makeText(ctx, "已重置推送核对清单", Toast.LENGTH_SHORT).show() }
}
