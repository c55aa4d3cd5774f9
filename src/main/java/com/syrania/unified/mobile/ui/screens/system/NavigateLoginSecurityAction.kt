/*
 * Callback that navigates to the fixed login-security route when invoked.
 */
package com.syrania.unified.mobile.ui.screens.system

private class NavigateLoginSecurityAction(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() = onNavigate("system/login-security")
}
