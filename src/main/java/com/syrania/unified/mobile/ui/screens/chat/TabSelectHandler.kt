/*
 * Passes the tab key chosen in the tab bar to vm.setTab.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class TabSelectHandler(private val vm: ChatViewModel) : (String) -> Unit {
    override fun invoke(tab: String) = vm.setTab(tab)
}
