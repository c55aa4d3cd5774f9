/*
 * Callback that navigates to the fixed account-switch route when invoked.
 */
package com.syrania.unified.mobile.ui.screens.system

private class NavigateAccountSwitchAction(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() = onNavigate("system/account-switch")
}
