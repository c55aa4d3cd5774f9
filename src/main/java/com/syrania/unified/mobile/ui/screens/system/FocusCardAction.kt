/*
 * Callback that passes the focus card's route, which may be null, to onAction.
 */
package com.syrania.unified.mobile.ui.screens.system

private class FocusCardAction(
    private val onAction: (String?) -> Unit,
    private val focus: SecurityFocus
) : () -> Unit {
    override fun invoke() = onAction(focus.route)
}
