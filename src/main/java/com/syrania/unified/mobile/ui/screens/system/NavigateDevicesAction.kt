/*
 * Callback that navigates to the fixed devices route when invoked.
 */
package com.syrania.unified.mobile.ui.screens.system

private class NavigateDevicesAction(private val onNavigate: (String) -> Unit) : () -> Unit {
    override fun invoke() = onNavigate("system/devices")
}
