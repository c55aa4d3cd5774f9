/*
 * Copies each edit of the follow-up note text into the shared note state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class FollowupNoteSetter(
    private val note: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) { note.value = it }
}
