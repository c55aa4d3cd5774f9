/*
 * Binds a FnDef to onMove with a fixed step of -1 per invocation.
 */
package com.syrania.unified.mobile.ui.screens.home

internal class FavoriteMenuDialogMoveUp(
    private val onMove: (FnDef, Int) -> Unit,
    private val fn: FnDef
) : Function0<Unit> {
    override fun invoke() {
        onMove(fn, -1)
    }
}
