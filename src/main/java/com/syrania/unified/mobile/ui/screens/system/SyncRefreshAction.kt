/*
 * Callback that increments a shared integer counter so that anything reading that state sees a
 * change and can refresh.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

private class SyncRefreshAction(
    private val refreshState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        refreshState.value++
    }
}
