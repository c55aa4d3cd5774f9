/*
 * Wraps onResetHomeMenuBackend as a Function0 that forwards each call without arguments.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogResetHomeMenuBackend(
    private val onResetHomeMenuBackend: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onResetHomeMenuBackend()
    }
}
