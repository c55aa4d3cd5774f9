/*
 * Wraps a clear callback and forwards each call to it unchanged.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ClearSearchAction(
    private val onClear: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClear()
    }
}
