/*
 * Writes the chosen status string into the shared follow-up status state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class FollowupStatusSetter4(
    private val status: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) { status.value = it }
}
