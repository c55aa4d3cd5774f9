/*
 * Callback that sets the view model's scope to "pending" when invoked.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class QueueFocusPendingAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.setScope("pending")
}
