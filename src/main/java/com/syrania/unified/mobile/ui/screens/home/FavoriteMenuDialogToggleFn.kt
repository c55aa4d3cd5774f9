/*
 * Binds a FnDef so a no-argument click calls onToggle with it.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogToggleFn(
    private val onToggle: (FnDef) -> Unit,
    private val fn: FnDef
) : Function0<Unit> {
    override fun invoke() {
        onToggle(fn)
    }
}
