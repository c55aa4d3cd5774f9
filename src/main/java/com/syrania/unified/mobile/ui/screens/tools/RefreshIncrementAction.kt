/*
 * Adds one to the refresh counter so anything reading it sees a change.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class RefreshIncrementAction(
    private val refresh: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() { refresh.value += 1 }
}
