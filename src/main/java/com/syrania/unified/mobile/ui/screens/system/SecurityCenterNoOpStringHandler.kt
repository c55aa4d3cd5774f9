/*
 * Stateless string callback that ignores its argument and does nothing.
 */
package com.syrania.unified.mobile.ui.screens.system

private object SecurityCenterNoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
