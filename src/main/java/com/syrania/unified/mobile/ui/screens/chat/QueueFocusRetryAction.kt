/*
 * Callback that calls vm.retry; QueueFocusItem uses it as the retry handler.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class QueueFocusRetryAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.retry()
}
