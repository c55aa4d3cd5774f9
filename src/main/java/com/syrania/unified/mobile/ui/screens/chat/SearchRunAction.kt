package com.syrania.unified.mobile.ui.screens.chat

private class SearchRunAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.runSearch()
}
