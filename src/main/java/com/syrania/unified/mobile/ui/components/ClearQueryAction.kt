/*
 * Resets the shared search query state to an empty string each time it is invoked.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.runtime.MutableState

internal class ClearQueryAction(private val q: MutableState<String>) : () -> Unit {
    override fun invoke() {
        q.value = ""
    }
}
