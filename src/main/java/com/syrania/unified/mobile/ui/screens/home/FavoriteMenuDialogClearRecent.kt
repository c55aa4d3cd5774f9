/*
 * Wraps onClearRecent as a Function0 that forwards each invocation unchanged.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogClearRecent(
    private val onClearRecent: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClearRecent()
    }
}
