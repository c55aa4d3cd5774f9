/*
 * Wraps onAccept as a function object whose invoke just calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class BasicModeAccept(
    private val onAccept: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAccept()
    }
}
