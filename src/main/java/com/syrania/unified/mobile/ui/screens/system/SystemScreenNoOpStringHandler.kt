/*
 * Single-instance string callback that discards its argument and does nothing.
 */
package com.syrania.unified.mobile.ui.screens.system

private object SystemScreenNoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
