/*
 * Resets the printer validation checklist through its store, replaces the screen's checklist state
 * with the list the store returns, and shows a short toast. No confirmation is asked before the
 * reset.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistItem
import com.syrania.unified.mobile.data.local.PrintDeviceValidationChecklistStore

internal class ResetValidationChecklist(
    private val ctx: Context,
    private val validationChecklist: MutableState<List<PrintDeviceValidationChecklistItem>>,
) : () -> Unit {
    override fun invoke() {
        validationChecklist.value = PrintDeviceValidationChecklistStore.reset()
        Toast.makeText(ctx, "已重置打印机验机清单", Toast.LENGTH_SHORT).show()
    }
}
