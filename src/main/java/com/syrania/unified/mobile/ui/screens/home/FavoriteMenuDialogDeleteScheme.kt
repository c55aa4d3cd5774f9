/*
 * Captures one MenuSchemeEntry so a no-argument click handler can pass that entry to
 * onDeleteScheme.
 */
package com.syrania.unified.mobile.ui.screens.home

import com.syrania.unified.mobile.data.local.MenuSchemeEntry

internal class FavoriteMenuDialogDeleteScheme(
    private val onDeleteScheme: (MenuSchemeEntry) -> Unit,
    private val scheme: MenuSchemeEntry
) : Function0<Unit> {
    override fun invoke() {
        onDeleteScheme(scheme)
    }
}
