/*
 * Callback that navigates to the fixed authorization-contact route each time it is invoked.
 */
package com.syrania.unified.mobile.ui.screens.system

private class NavigateAuthorizationContactAction(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() = onNavigate("system/authorization-contact")
}
