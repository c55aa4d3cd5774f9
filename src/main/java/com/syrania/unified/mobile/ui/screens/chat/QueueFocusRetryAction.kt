package com.syrania.unified.mobile.ui.screens.chat

private class QueueFocusRetryAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.retry()
}
