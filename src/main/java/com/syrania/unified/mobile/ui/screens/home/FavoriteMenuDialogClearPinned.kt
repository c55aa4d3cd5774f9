/*
 * Wraps onClearPinned as a Function0 that forwards each invocation unchanged.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogClearPinned(
    private val onClearPinned: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClearPinned()
    }
}
