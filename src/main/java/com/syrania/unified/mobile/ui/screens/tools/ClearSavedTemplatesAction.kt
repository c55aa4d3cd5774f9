/*
 * Removes every locally saved print template from the store, then empties the Compose list that
 * shows them. A short toast confirms the action once both steps have run.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintTemplateEntry
import com.syrania.unified.mobile.data.local.PrintTemplateStore

internal class ClearSavedTemplatesAction(
    private val ctx: Context,
    private val savedTemplates: MutableState<List<PrintTemplateEntry>>
) : () -> Unit {
    override fun invoke() {
        PrintTemplateStore.clear()
        savedTemplates.value = emptyList()
        Toast.makeText(ctx, "已清空本机打印模板", Toast.LENGTH_SHORT).show()
    }
}
