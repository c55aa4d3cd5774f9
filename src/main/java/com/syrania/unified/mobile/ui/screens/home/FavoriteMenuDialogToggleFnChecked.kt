/*
 * Binds a FnDef to onToggle for checkbox changes, and the checked value is ignored.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogToggleFnChecked(
    private val onToggle: (FnDef) -> Unit,
    private val fn: FnDef
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        onToggle(fn)
    }
}
