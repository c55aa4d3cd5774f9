/*
 * Confirm handler for the delete dialog: it passes aId(article) to vm.delete, then nulls
 * pendingDelete so the dialog closes.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.runtime.MutableState

// 删除确认对话框的“确认”动作：删除文章并关闭对话框
internal class DeleteConfirmAction(
    private val vm: ContentVM,
    private val article: Map<String, Any?>,
    private val pendingDelete: MutableState<Map<String, Any?>?>
) : (() -> Unit) {
    override fun invoke() {
        vm.delete(aId(article))
        pendingDelete.value = null
    }
}
