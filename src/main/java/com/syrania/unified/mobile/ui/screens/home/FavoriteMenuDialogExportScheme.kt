/*
 * Wraps onExportScheme as a Function0; each invocation calls the callback once.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogExportScheme(
    private val onExportScheme: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onExportScheme()
    }
}
