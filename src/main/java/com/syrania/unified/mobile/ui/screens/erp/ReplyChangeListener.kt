/*
 * Writes each new reply text into the shared reply state, as a one-argument callback.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

private class ReplyChangeListener(
    private val replyState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        replyState.value = value
    }
}
