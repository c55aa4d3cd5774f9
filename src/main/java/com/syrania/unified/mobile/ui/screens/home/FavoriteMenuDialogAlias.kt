/*
 * Binds a fixed FnDef to onAlias, so each text change forwards (fn, text).
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogAlias(
    private val onAlias: (FnDef, String) -> Unit,
    private val fn: FnDef
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onAlias(fn, it)
    }
}
