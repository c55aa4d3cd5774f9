/*
 * Writes each new input string straight into the shared reason state, unfiltered.
 */
package com.syrania.unified.mobile.ui.screens.audit

import androidx.compose.runtime.MutableState

// 输入变化写回驳回原因。
internal class ReasonChangeAction(
    private val reason: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(v: String) { reason.value = v }
}
