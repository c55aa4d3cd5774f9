/*
 * Captures one MenuSchemeEntry so a no-argument click handler can call onApplyScheme with that
 * entry.
 */
package com.syrania.unified.mobile.ui.screens.home

import com.syrania.unified.mobile.data.local.MenuSchemeEntry

internal class FavoriteMenuDialogApplyScheme(
    private val onApplyScheme: (MenuSchemeEntry) -> Unit,
    private val scheme: MenuSchemeEntry
) : Function0<Unit> {
    override fun invoke() {
        onApplyScheme(scheme)
    }
}
