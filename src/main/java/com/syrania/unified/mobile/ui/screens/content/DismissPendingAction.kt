/*
 * Dismiss handler: nulling pendingDelete closes the delete dialog without deleting anything.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.runtime.MutableState

// 关闭删除确认对话框的动作
internal class DismissPendingAction(
    private val pendingDelete: MutableState<Map<String, Any?>?>
) : (() -> Unit) {
    override fun invoke() {
        pendingDelete.value = null
    }
}
