/*
 * Saves the current template name, template and custom text through the template store, then
 * replaces the saved-templates state with the list it returns and shows a short toast. Nothing
 * here checks for a blank or duplicate name, so the store alone decides how such input is handled.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintTemplateEntry
import com.syrania.unified.mobile.data.local.PrintTemplateStore

internal class SaveTemplateAction(
    private val ctx: Context,
    private val templateName: MutableState<String>,
    private val template: MutableState<String>,
    private val customText: MutableState<String>,
    private val savedTemplates: MutableState<List<PrintTemplateEntry>>,
) : () -> Unit {
    override fun invoke() {
        savedTemplates.value = PrintTemplateStore.save(
            templateName.value,
            template.value,
            customText.value,
        )
        Toast.makeText(ctx, "已保存打印模板", Toast.LENGTH_SHORT).show()
    }
}
