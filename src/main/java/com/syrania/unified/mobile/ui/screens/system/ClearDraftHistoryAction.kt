/*
 * Turns onClear into a function object that forwards every invocation unchanged.
 */
package com.syrania.unified.mobile.ui.screens.system

/** 清空草稿历史。 */
internal class ClearDraftHistoryAction(private val onClear: () -> Unit) : () -> Unit {
    override fun invoke() = onClear()
}
