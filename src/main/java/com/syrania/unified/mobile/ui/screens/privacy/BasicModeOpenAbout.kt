/*
 * Wraps onOpenAbout as a function object whose invoke just calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class BasicModeOpenAbout(
    private val onOpenAbout: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenAbout()
    }
}
